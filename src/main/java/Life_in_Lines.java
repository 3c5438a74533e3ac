/*
 * Runs a Processing sketch in which the user draws stick figures on a sheet that can be dragged
 * and zoomed, then watches them animate and play with a bouncing ball. Each frame, draw() turns
 * mouse presses into strokes. Each stroke becomes a Linea of Punto segments, and each segment is
 * stored as a length and an angle from the previous point. draw() then repaints the sheet, the
 * lines, the ball and the figures, and last the tool panel on the left. Five strokes make a
 * Stickman, which pins its limbs to its body line and eases them through keyframe poses held in
 * azione. Shared outer fields hold the sheet offset xfog/yfog, the zoom scala and the tool state
 * stato, and the inner classes read these fields directly.
 */
import ddf.minim.AudioPlayer;
import ddf.minim.Minim;
import ddf.minim.analysis.FFT;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.MouseEvent;

/**
 * The inner classes read and write these fields directly, so a change to any shared field's
 * meaning reaches every class below.
 */
public class Life_in_Lines extends PApplet {
	Minim minim;
	Minim minim2;
	AudioPlayer jingle;
	AudioPlayer jingle2;
	FFT fftLin;
	FFT fftLog;
	/**
	 * Slots 1..50 hold free lines drawn in ogg 1 mode, and nl counts the used slots.
	 */
	Linea[] Linea;
	/**
	 * Slots 1..10 hold figures, and ns counts them, so each loop over figures runs 1..ns.
	 */
	Stickman[] Stickman;
	
	
	/**
	 * Drawing mode: 2 turns strokes into Stickman limbs, and 1 turns them into free lines in the
	 * Linea array.
	 */
	int ogg = 2;
	/**
	 * Press state: 0 means no press seen yet, 1 a press in use for drawing or dragging, and 2 a
	 * press ignored until release.
	 */
	int seprimaerapremuto = 0;
	int nl = 0;
	/**
	 * Index of the next point in the current stroke; it restarts at 1 on each new press and grows
	 * by one point per frame.
	 */
	int cs = 0;
	Oggetto[] ogge;
	/**
	 * The sheet's corner on screen (xfog, yfog) and its size (xlfog by ylfog); points and objects
	 * store coordinates relative to this corner.
	 */
	int xfog = 200;
	int yfog = 0;
	int xlfog = 500;
	int ylfog = 650;
	/**
	 * Offset from the sheet corner to the mouse when a drag starts, kept so the sheet does not
	 * jump under the cursor.
	 */
	int xdiffm;
	int ydiffm;
	int n_ogg = 0;
	/**
	 * Index of the figure shown in the info panel; 0 shows none.
	 */
	int info;
	/**
	 * Tool: 1 is the pencil, and 0 moves the sheet, which also enables zoom and picking a figure.
	 */
	int stato = 0;
	float scala = 1.0f;
	int ns = 0;
	/**
	 * 1 while a figure is still getting its five strokes; statodis counts the strokes drawn so
	 * far.
	 */
	int creandostick = 0;
	int statodis = 0;
	PImage immatita;
	PImage imsposta;
	PImage foglio;
	PImage impal;

	/**
	 * Index 0 of each array is never filled, so the arrays hold 50 lines, 10 figures and 10
	 * objects.
	 */
	public Life_in_Lines() {
		Linea = new Linea[51];
		Stickman = new Stickman[11];
		ogge = new Oggetto[11];
	}
	
	
	public void setup() {
		size(800,600);
		minim = new Minim(this);
		minim2 = new Minim(this);
		immatita = loadImage("Data/Immagini/matita.png");
		imsposta = loadImage("Data/Immagini/sposta.png");
		foglio = loadImage("Data/Immagini/foglio.png");
		impal = loadImage("Data/Immagini/palla.png");
	    frameRate(30);
	}

	
	/**
	 * Works only in move mode; a wheel count of +1 zooms out by 0.1, -1 zooms in, and any other
	 * count is ignored.
	 */
	public void mouseWheel(MouseEvent event) {
		  float count = event.getCount();
		  if(stato == 0){
		  if(count == 1.0f) scala -= 0.1f;
		  if(count == -1.0f) scala += 0.1f;
		  }
		  println(count);
		}
	
	public void draw() {
		background(150, 150, 80);
		if(mousePressed){
			// The strip left of x = 200 is the tool panel, so presses that start there (marked 2
			// below) never draw or drag.
			if(mouseX > 200 && seprimaerapremuto < 2){
		    // Pencil mode: the first frame of a press opens a stroke, and each later frame appends
		    // a point at the mouse.
		    if(stato == 1){
			// No new figure once ten fill the Stickman array (slots 1..10).
			if(ogg == 2 && (creandostick == 1 || ns < 10)){
			if(seprimaerapremuto == 0 ){	
			  seprimaerapremuto = 1;
			  	// A press with no figure in progress starts a new Stickman anchored at the mouse,
			  	// in sheet coordinates.
			  	if(creandostick == 0){
			  		creandostick = 1;
			  		ns++;
			  		statodis = 0;
			  		Stickman[ns] = new Stickman();
			  		Stickman[ns].x = mouseX-xfog;
			  		Stickman[ns].y = mouseY-yfog;
			  	}
			  // Each press adds the next limb; limb 1 is the body, whose first point is pinned to
			  // the figure's x, y.
			  statodis++;
			  Stickman[ns].narti++;
			  Stickman[ns].Linea[statodis] = new Linea();
			  // cs becomes 1, so the first Punto is a zero-length root at the mouse.
			  cs = 0;	  
			  cs++;
			  Stickman[ns].Linea[statodis].stato = 0;
			  // Points stop at index 299, the end of the Punto array, so a long stroke keeps its
			  // first 299 points.
			  if(cs < 300){
			  // father must be set before Crea, which reads it to find the previous point in the
			  // figure's limb rather than in the sheet's lines.
			  Stickman[ns].Linea[statodis].Punto[cs].father = 2;  
			  Stickman[ns].Linea[statodis].Punto[cs].Crea(mouseX,mouseY,cs,statodis,ns);
			  Stickman[ns].Linea[statodis].ns++;
			  }
			}
			else{
			  cs++;
			  Stickman[ns].Linea[statodis].stato = 0;	  
			  if(cs < 300){
			  Stickman[ns].Linea[statodis].Punto[cs].father = 2;
			  Stickman[ns].Linea[statodis].Punto[cs].Crea(mouseX,mouseY,cs,statodis,ns);
			  Stickman[ns].Linea[statodis].ns++;
			  }
			}
			}
			// Free-line mode builds the stroke the same way, but into the sketch's own Linea array
			// through the four-argument Crea.
			if(ogg == 1){
			if(seprimaerapremuto == 0 ){	
			  seprimaerapremuto = 1;
			  nl++;
			  Linea[nl] = new Linea();
			  cs = 0;
			  cs++;
			  Linea[nl].stato = 0;
			  if(cs < 300){
			  Linea[nl].Punto[cs].Crea(mouseX,mouseY,cs,nl);
			  Linea[nl].Punto[cs].father = 1;
			  Linea[nl].ns++;
			  }			
			}
			else{
			  cs++;
			  Linea[nl].stato = 0;
			  if(cs < 300){
			  Linea[nl].Punto[cs].Crea(mouseX,mouseY,cs,nl);
			  Linea[nl].Punto[cs].father = 1;
			  Linea[nl].ns++;
			  }
			}
			}
			}
			else{
				// Move mode drags the sheet: the first frame records the grab offset, and later
				// frames move the corner so that offset stays the same.
				if(stato == 0 && mouseX > 200){
					if(seprimaerapremuto == 0){
						xdiffm = mouseX -xfog;
						ydiffm = mouseY-yfog;
						println("w");
						seprimaerapremuto = 1;
					}
					else if(seprimaerapremuto == 1){
						xfog = mouseX-xdiffm;
						yfog = mouseY-ydiffm;
					}
				}
			}
			}
			// A press that nothing claimed on its first frame, such as one in the panel, is marked
			// 2 so later frames skip it until release.
			if(seprimaerapremuto == 0) seprimaerapremuto = 2;
		}
		else{
			// The mouse was released this frame.
			if(seprimaerapremuto > 0){
			  if(ogg == 1) Linea[nl].stato = 1;
			  if(ogg == 2){
				  frameRate(30);
				  // After the fifth limb the figure is complete: stato 1 makes its Play load the
				  // first pose, and the next press starts a new figure.
				  if(statodis > 4){
				  creandostick = 0;  
			      Stickman[ns].stato = 1;
				  }
				  }
			  // Panel buttons are tested where the mouse is released: pencil, move and ball, each
			  // an 80 by 80 box at x 50.
			  if(mouseX > 50 && mouseY > 60 && mouseX < 130 && mouseY < 140  ){
				  stato = 1;
			  }
			  if(mouseX > 50 && mouseY > 210 && mouseX < 130 && mouseY < 290){
				  stato = 0;
			  }
			  if(mouseX > 50 && mouseY > 300 && mouseX < 130 && mouseY < 380){
				  stato = 0;
				  // n_ogg is raised only here and only from 0, so just one ball is created, in
				  // slot 1.
				  if(n_ogg == 0){
					  n_ogg++;
					  ogge[n_ogg] = new Oggetto("Palla");
				  }
			  }
			}
			
			seprimaerapremuto = 0;
		}
		// The sheet and its content are drawn before the panel, and the panel rectangle painted
		// after them covers everything left of x 200.
		image(foglio,xfog*scala,yfog*scala,xlfog*scala,ylfog*scala);
		for(int i = 1; i < nl+1; i++){
			Linea[i].Play();
		}
		for(int i = 1; i < n_ogg+1; i++){
			ogge[i].Play();
		}
		for(int i = 1; i < ns+1; i++){
			Stickman[i].Play();
		}
	    strokeWeight(2);
	    fill(230);
	    rect(-1,-1,201,601);
		image(immatita, 50, 60,80,80);
		image(imsposta, 50, 210,80,80);
		image(impal, 50, 300,80,80);
		// Info panel for the selected figure: each bar is drawn as wide in pixels as its value
		// inside a 100-pixel frame, so a value of 50 fills half.
		if(info != 0){
		text(Stickman[info].nome,140,435);
		fill(Stickman[info].colo);
		stroke(Stickman[info].colo);
		rect(30,450,Stickman[info].fun,15);
		stroke(0);
		fill(230,0.0f);
		rect(30,450,100,15);
		fill(Stickman[info].colo);
		text("Fun",140,455);
		text(Stickman[info].nome,140,465);
	    fill(Stickman[info].colo);
		stroke(Stickman[info].colo);
		rect(30,470,Stickman[info].life,15);
		stroke(0);
		fill(230,0.0f);
		rect(30,470,100,15);
		fill(Stickman[info].colo);
		text("Life",140,475);
		}
	}
	
	
	/**
	 * A stroke as a chain of Punto segments, each stored as a length and an angle from the
	 * previous point, so turning one angle moves every later point.
	 */
	class Linea{
		Punto[] Punto;
		int x;
		int y;
		int ns;
		/**
		 * 0 is idle and 1 eases toward the pose set by cambini and ang; 2, 3 and 4 are other
		 * motions handled in Play.
		 */
		int stato = 0;
		/**
		 * Point index used by stato 3 and 4, kept apart from the loop variables.
		 */
		int i = 1;
		int vel = 5;
		int gradi;
		int dx;
		int dy;
		int mov = 0;
		/**
		 * Easing divisor; it also counts down once per easing frame, and when it drops below 2 the
		 * easing ends and it resets to 20.
		 */
		int scad = 20;
		int ang = 0;
		int lim;
		int finish = 0;
		float cambang;
		/**
		 * Curve amount: the target angle runs from about cambini at the first segment to -cambini
		 * at the last, shifted by ang.
		 */
		float cambini = -45;
		float[] forma;
		/**
		 * Creates all 299 points up front; ns counts how many are in use.
		 */
		public Linea(){
			Punto = new Punto[300];
			forma = new float[300];
			for(int i = 1; i < 300; i++){
			Punto[i] = new Punto();
			}
		}
		//----------------------------------LINEA-----------------------------------------------------PLAY
		public void Play(){
		  // Every used segment is drawn before any pose change below, so a change shows on the
		  // next frame.
		  for(int i = 1; i <= ns;i++){
		  Punto[i].Play();
		  }	
		  if(stato == 1){
			  // Example: cambini -45 with ns 10 gives cambang -9, so forma runs -36, -27 and on up
			  // to 45 before ang is added and the value is wrapped into 0..360.
			  cambang = cambini/(ns/2.0f);
			  for(int i = 1; i <= ns; i++){
				  forma[i] = cambini-(cambang*i)+ang;
				  while(forma[i] > 360){
					  forma[i] = forma[i]-360;
				  }
				  while(forma[i] < 0){
					  forma[i] = forma[i]+360;
				  }
			  }
				  // Easing also ends when scad runs out, so stato 1 lasts about scad-1 frames;
				  // starting from 5 that is four frames.
				  finish = 0;
			  	  scad--;
				  if(scad < 2){
				  scad = 20;
				  stato = 0;
				  }
			  // rotate each segment a step towards its target angle along the shorter way
			  for(int i = 1; i <= ns; i++){
				  // Example: gradi 350 and target 10 differ by 340, which is not under 180, so the
				  // angle grows by 20/scad past 360 instead of turning back through 180.
				  if(Punto[i].gradi > forma[i]){
					if(Punto[i].gradi - forma[i] < 180){
			        Punto[i].gradi = Punto[i].gradi - (Punto[i].gradi-forma[i])/scad;	
					}
					else{
					Punto[i].gradi = Punto[i].gradi + (forma[i]+360-Punto[i].gradi)/scad;	
					}
				  }
				  else if(Punto[i].gradi < forma[i]){
					if(forma[i] - Punto[i].gradi < 180){  
				    Punto[i].gradi = Punto[i].gradi + (forma[i]-Punto[i].gradi)/scad;
					}
					else{
					Punto[i].gradi = Punto[i].gradi - (Punto[i].gradi+360-forma[i])/scad;	
					}
				  }
				  else{
					  finish++;
				  }
			  }
			  // Easing ends when at most one segment is still off its target.
			  if(finish > ns-2){
				  stato = 0;
				  finish = 0;
			  }
		  }
		  // stato 4 makes the line sag toward y 500: the point at index i drops 2 pixels per
		  // frame, and points already below 500 bend by 5 degrees.
		  if(stato == 4){
			  if(Punto[i].y < 500) Punto[i].y +=  2;
			  for(int i = 1; i <= ns; i++){
			  if(Punto[i].y > 500){
				  if(Punto[i].gradi < 90) Punto[i].gradi = Punto[i].gradi - 5;
				  else Punto[i].gradi = Punto[i].gradi +5;
			  }
			  }
			  }
		  // stato 3 turns one point per frame by 20 degrees, cycling i through 2..ns.
		  if(stato == 3){
			  if(i == ns) i = 1; 
			  i++;
			  Punto[i].gradi = Punto[i].gradi + 20;
		  }
		  // stato 2 stores in gradi an angle from the first point toward the mouse, adjusted by
		  // the signs of dx and dy as in Punto.Crea.
		  if(stato == 2) {  
				dx = mouseX - Punto[1].x;
				dy = mouseY - Punto[1].y;
				if(dx == 0) gradi = 180;
				else{
				gradi = parseInt(degrees(atan(dy/dx)));    
				}
				if(dx < 0 && dy > 0 && gradi > -91 && gradi < 1){ 
				gradi = gradi + 180;
				}
				if(dx < 0 && dy < 0 && gradi > -1 && gradi < 91){ 
				gradi = gradi - 180;
				}
		  }
		}
		//----------------------------------LINEA-----------------------------------------------------PLAY
	}
	
//----------------------------------PUNTO-----------------------------------------------------PUNTO
	class Punto{
		/**
		 * End point in sheet coordinates, recomputed in each Play from the previous point plus l
		 * at angle gradi.
		 */
		int x;
		/**
		 * Start point: the previous point's end, or this point itself when it is the first.
		 */
		int x2;
		int y;
		int y2;
		int gradi1;
		int dx;
		int dy;
		/**
		 * Own index, line index and figure index, used to look up the previous point.
		 */
		int id;
		int idl;
		int ids;
		int diffg;
		/**
		 * Play swings this counter between -19 and 19; Crea seeds it from the point index.
		 */
		int piu = 0;
		int sal = 1;
		/**
		 * 1 when the point belongs to a line in the sketch's Linea array, 2 when it belongs to a
		 * Stickman limb; Crea and Play find the previous point through it.
		 */
		int father = 0;
		float l;
		float gradi;
		public Punto(){
		}
		/**
		 * Builds one segment of a free line from a screen point: it subtracts the sheet offset,
		 * measures from the previous point, and stores the length and angle.
		 */
		void Crea(int px,int py,int pid,int pidl){
			x = px - xfog;
			y = py - yfog;
			if(pid != 1){
		    x2 = Linea[pidl].Punto[pid-1].x;
		    y2 = Linea[pidl].Punto[pid-1].y; 
			}
			else{
			  x2 = x;
			  y2 = y;
			}
			id = pid;
			idl = pidl;
			dx = x - x2;
			dy = y - y2;
			// Vertical segments skip atan, which would divide by zero; a zero-length first point
			// keeps gradi at 0.
			if(dx == 0){
				l = abs(dy);
				if(dy > 0) gradi = 90;
				if(dy < 0) gradi = -90;
			}
			else{
		      l = sqrt(abs(dy*dy + dx*dx));
		      gradi = degrees(atan(parseFloat(dy)/parseFloat(dx)));
			}
			// atan gives only -90..90, so leftward segments are moved into the other half: dx -3,
			// dy 3 gives -45 and then 135, while dx -3, dy -3 gives 45, then -135, wrapped below
			// to 225.
			if(dx < 0 && dy >= 0 && gradi > -91 && gradi < 1){ 
			gradi = parseInt(gradi + 180);
			}
			if(dx < 0 && dy < 0 && gradi > -1 && gradi < 91){ 
			gradi = parseInt(gradi - 180);
			}
			// diffg is the turn from the previous segment, taken before this angle is wrapped into
			// 0..360.
			if(pid != 1){
			diffg = parseInt(gradi) - parseInt(Linea[idl].Punto[id-1].gradi);
			}
			while(gradi > 360){
				gradi = gradi-360;
			}
			while(gradi < 0){
				gradi = gradi+360;
			}
			piu = pid%40;
		}
		/**
		 * Works like the four-argument Crea, but also divides by scala and finds the previous
		 * point through father.
		 */
		void Crea(int px,int py,int pid,int pidl,int pids){
			// coordinates relative to the sheet, unscaled
			x = parseInt((px - xfog)/scala);
			y = parseInt((py - yfog)/scala);
			if(pid != 1){
				if(father == 2){
		          x2 = Stickman[pids].Linea[pidl].Punto[pid-1].x;
		          y2 = Stickman[pids].Linea[pidl].Punto[pid-1].y;
				}
				else if(father == 1){
		          x2 = Linea[pidl].Punto[pid-1].x;
		          y2 = Linea[pidl].Punto[pid-1].y;
				}
			}
			else{
			  x2 = x;
			  y2 = y;
			}
			id = pid;
			idl = pidl;
			ids = pids;
			dx = x - x2;
			dy = y - y2;
			if(dx == 0){
				l = abs(dy);
				if(dy > 0) gradi = 90;
				if(dy < 0) gradi = -90;
			}
			else{
		      l = sqrt(abs(dy*dy + dx*dx));
		      gradi = degrees(atan(parseFloat(dy)/parseFloat(dx)));
			}
			if(dx < 0 && dy >= 0 && gradi > -91 && gradi < 1){ 
			gradi = parseInt(gradi + 180);
			}
			if(dx < 0 && dy < 0 && gradi > -1 && gradi < 91){ 
			gradi = parseInt(gradi - 180);
			}
			if(pid != 1){
			 diffg = parseInt(gradi) - parseInt(Stickman[ids].Linea[idl].Punto[id-1].gradi);	
			}
			while(gradi > 360){
				gradi = gradi-360;
			}
			while(gradi < 0){
				gradi = gradi+360;
			}
			piu = pid%40;
		}

		/**
		 * In move mode, pressing within 4 pixels of a figure's point selects that figure for the
		 * info panel.
		 */
		void Play(){
			if(stato == 0 && mousePressed){
				if(mouseX-xfog > x-4 && mouseX-xfog<x+4){
					if(mouseY-yfog > y-4 && mouseY-yfog<y+4){
						if(father == 2){
						info = ids;	
						}	
					}
				}
			}
			
			if(sal == 1){
				piu++;
				if(piu > 18){
				sal = 0;
				}
			}
			else if(sal == 0){
				piu--;
				if(piu < -18){
					sal = 1;
				}
			}
			
			// Each point is placed from the previous point's position as already updated this
			// frame, so the points must be played in index order.
			if(id != 1){
				if(father == 2){
		          x2 = Stickman[ids].Linea[idl].Punto[id-1].x;
		          y2 = Stickman[ids].Linea[idl].Punto[id-1].y;
				}
				else if(father == 1){
		          x2 = Linea[idl].Punto[id-1].x;
		          y2 = Linea[idl].Punto[id-1].y;
				}
			}
			else{
				  x2 = x;
				  y2 = y;
				}
		    // l is multiplied by scala each frame, so the stored x, y hold zoomed positions.
		    x = x2 + parseInt(cos(radians(gradi))*l*scala);
		    y = y2 + parseInt(sin(radians(gradi))*l*scala); 
		    strokeWeight(7);
		    line(x2+xfog,y2+yfog,x+xfog,y+yfog);
		}
	}
//----------------------------------PUNTO-----------------------------------------------------PUNTO	

	class Stickman{
		 Linea gambad;
		 Linea gambas;
		 Linea busto;
		 Linea bracciod;
	     Linea braccios;
	     /**
	      * Limbs 1..5: 1 is the body, 2 and 3 start at the body's start, and 4 and 5 at its end.
	      */
	     Linea[] Linea;
		 // azioni 0:none 1:walk 2:falling 3:baseball hit 4:soccer kick 5:jump
		 int[][][][] azione;
		 /**
		  * Last frame number of each action; an action with no entry here, such as 5, ends after
		  * frame 1.
		  */
		 int[] nframe;
		 /**
		  * Count of jumps made at each object.
		  */
		 int[] ripeti;
		 /**
		  * 1 faces and walks right as x grows; 2 faces left with mirrored poses.
		  */
		 int dir = 1;
		 int fun = 50;
		 int life = 100;
		 /**
		  * -1 until the fifth limb is released, then 1 to load the current frame's pose and 0
		  * while that pose plays.
		  */
		 int stato = -1;
		 int narti = 0;
		 int dx;
		 int dy;
		 int gradi;
		 int tx;
		 int ty;
		 int gt;
		 int mov = 0;
		 int azione1 = 0;
		 /**
		  * Frames left before the figure may pick a random action.
		  */
		 int fmov = 0;
		 int target = 0;
		 int lunghezza_gamba;
		 int gamba_m = 0;
		 int colo;
		 String nome;
		 float l;
		 boolean grounded = false;
		 int x,y;
		 int x2,y2;
		 int c = 0;
		 public Stickman(){
			Linea = new Linea[6];
		    azione = new int[20][20][6][4];
		 	nframe = new int[10];
		 	ripeti = new int[11];
		 	for(int i = 0; i < 11; i++){
		 		ripeti[i] = 0;
		 	}
		 	// random(4)+1 lies in [1,5), so scelta is 1 to 4.
		 	int scelta = parseInt(random(4)+1);
		 	if(scelta == 1){
		 		colo = color(0);
		 		nome = "Alex";
		 	}
		 	if(scelta == 2){
		 		colo = color(200,20,0);
		 		nome = "Bob";
		 	}
		 	if(scelta == 3){
		 		colo = color(20,230,50);
		 		nome = "Dan";
		 	}
		 	if(scelta == 4){
		 		colo = color(0,20,200);
		 		nome = "Paul";
		 	}
		 	if(scelta == 5){
		 		colo = color(100,200,100);
		 		nome = "Charles";
		 	}
		 	nframe[0] = 1;
		 	nframe[1] = 4;
		 	nframe[2] = 1;
		 	nframe[3] = 4;
		 	nframe[4] = 4;
		 	// Action 0, frame 1, is the idle pose that a finished action returns to.
		 	azione[0][1][1][1] = -10;
		 	azione[0][1][1][2] = -90;
		 	azione[0][1][1][3] = 1;
		 	azione[0][1][2][1] = -5;
		 	azione[0][1][2][2] = 100;
		 	azione[0][1][2][3] = 1;
		 	azione[0][1][3][1] = -5;
		 	azione[0][1][3][2] = 80;
		 	azione[0][1][3][3] = 1;
		 	azione[0][1][4][1] = 20;
		 	azione[0][1][4][2] = 80;
		 	azione[0][1][4][3] = 1;
		 	azione[0][1][5][1] = 5;
		 	azione[0][1][5][2] = 100;
		 	azione[0][1][5][3] = 1;
		 	//-------------------------------walk1
		 	azione[1][1][1][1] = 10;
		 	azione[1][1][1][2] = -90;
		 	azione[1][1][1][3] = 1;
		 	azione[1][1][2][1] = -5;
		 	azione[1][1][2][2] = 110;
		 	azione[1][1][2][3] = 1;
		 	azione[1][1][3][1] = -5;
		 	azione[1][1][3][2] = 70;
		 	azione[1][1][3][3] = 1;
		 	azione[1][1][4][1] = 40;
		 	azione[1][1][4][2] = 60;
		 	azione[1][1][4][3] = 1;
		 	azione[1][1][5][1] = 5;
		 	azione[1][1][5][2] = 130;
		 	azione[1][1][5][3] = 1;
		 	//-------------------------------walk2
		 	azione[1][2][1][1] = 10;
		 	azione[1][2][1][2] = -90;
		 	azione[1][2][1][3] = 1;
		 	azione[1][2][2][1] = -80;
		 	azione[1][2][2][2] = 90;
		 	azione[1][2][2][3] = 1;
		 	azione[1][2][3][1] = -5;
		 	azione[1][2][3][2] = 90;
		 	azione[1][2][3][3] = 1;
		 	azione[1][2][4][1] = 5;
		 	azione[1][2][4][2] = 90;
		 	azione[1][2][4][3] = 1;
		 	azione[1][2][5][1] = 40;
		 	azione[1][2][5][2] = 90;
		 	azione[1][2][5][3] = 1;
		 	//-------------------------------walk3
		 	azione[1][3][1][1] = 10;
		 	azione[1][3][1][2] = -90;
		 	azione[1][3][1][3] = 1;
		 	azione[1][3][2][1] = -20;
		 	azione[1][3][2][2] = 70;
		 	azione[1][3][2][3] = 1;
		 	azione[1][3][3][1] = -5;
		 	azione[1][3][3][2] = 110;
		 	azione[1][3][3][3] = 1;
		 	azione[1][3][4][1] = 5;
		 	azione[1][3][4][2] = 130;
		 	azione[1][3][4][3] = 1;
		 	azione[1][3][5][1] = 40;
		 	azione[1][3][5][2] = 50;
		 	azione[1][3][5][3] = 1;
		 	//-------------------------------walk4
		 	azione[1][4][1][1] = 10;
		 	azione[1][4][1][2] = -90;
		 	azione[1][4][1][3] = 1;
		 	azione[1][4][2][1] = -5;
		 	azione[1][4][2][2] = 90;
		 	azione[1][4][2][3] = 1;
		 	azione[1][4][3][1] = -80;
		 	azione[1][4][3][2] = 90;
		 	azione[1][4][3][3] = 1;
		 	azione[1][4][4][1] = 40;
		 	azione[1][4][4][2] = 90;
		 	azione[1][4][4][3] = 1;
		 	azione[1][4][5][1] = 5;
		 	azione[1][4][5][2] = 90;
		 	azione[1][4][5][3] = 1;
		 	//-------------------------------FALL
		 	azione[2][1][1][1] = -40;
		 	azione[2][1][1][2] = -30;
		 	azione[2][1][1][3] = 1;
		 	azione[2][1][2][1] = -30;
		 	azione[2][1][2][2] = 130;
		 	azione[2][1][2][3] = 1;
		 	azione[2][1][3][1] = -30;
		 	azione[2][1][3][2] = 60;
		 	azione[2][1][3][3] = 1;
		 	azione[2][1][4][1] = 40;
		 	azione[2][1][4][2] = 180;
		 	azione[2][1][4][3] = 1;
		 	azione[2][1][5][1] = 40;
		 	azione[2][1][5][2] = 130;
		 	azione[2][1][5][3] = 1;
		 	//-------------------------------BaseBall
		 	azione[3][1][1][1] = -10;
		 	azione[3][1][1][2] = -90;
		 	azione[3][1][1][3] = 1;
		 	azione[3][1][2][1] = -5;
		 	azione[3][1][2][2] = 100;
		 	azione[3][1][2][3] = 1;
		 	azione[3][1][3][1] = -5;
		 	azione[3][1][3][2] = 80;
		 	azione[3][1][3][3] = 1;
		 	azione[3][1][4][1] = 200;
		 	azione[3][1][4][2] = -89;
		 	azione[3][1][4][3] = 1;
		 	azione[3][1][5][1] = 5;
		 	azione[3][1][5][2] = 100;
		 	azione[3][1][5][3] = 1;
		 	//-------------------------------BaseBall2
		 	azione[3][2][1][1] = -10;
		 	azione[3][2][1][2] = -90;
		 	azione[3][2][1][3] = 1;
		 	azione[3][2][2][1] = -5;
		 	azione[3][2][2][2] = 100;
		 	azione[3][2][2][3] = 1;
		 	azione[3][2][3][1] = -5;
		 	azione[3][2][3][2] = 80;
		 	azione[3][2][3][3] = 1;
		 	azione[3][2][4][1] = 180;
		 	azione[3][2][4][2] = -89;
		 	azione[3][2][4][3] = 1;
		 	azione[3][2][5][1] = 5;
		 	azione[3][2][5][2] = 100;
		 	azione[3][2][5][3] = 1;
		 	//-------------------------------BaseBall3
		 	azione[3][3][1][1] = -10;
		 	azione[3][3][1][2] = -90;
		 	azione[3][3][1][3] = 1;
		 	azione[3][3][2][1] = -5;
		 	azione[3][3][2][2] = 100;
		 	azione[3][3][2][3] = 1;
		 	azione[3][3][3][1] = -5;
		 	azione[3][3][3][2] = 80;
		 	azione[3][3][3][3] = 1;
		 	azione[3][3][4][1] = 200;
		 	azione[3][3][4][2] = -89;
		 	azione[3][3][4][3] = 1;
		 	azione[3][3][5][1] = 5;
		 	azione[3][3][5][2] = 100;
		 	azione[3][3][5][3] = 1;
		 	//-------------------------------BaseBall4
		 	azione[3][4][1][1] = -10;
		 	azione[3][4][1][2] = -90;
		 	azione[3][4][1][3] = 1;
		 	azione[3][4][2][1] = -5;
		 	azione[3][4][2][2] = 100;
		 	azione[3][4][2][3] = 1;
		 	azione[3][4][3][1] = -5;
		 	azione[3][4][3][2] = 80;
		 	azione[3][4][3][3] = 1;
		 	azione[3][4][4][1] = 180;
		 	azione[3][4][4][2] = -89;
		 	azione[3][4][4][3] = 1;
		 	azione[3][4][5][1] = 5;
		 	azione[3][4][5][2] = 100;
		 	azione[3][4][5][3] = 1;
		 	//-------------------------------FootBall1
		 	azione[4][1][1][1] = -10;
		 	azione[4][1][1][2] = -90;
		 	azione[4][1][1][3] = 1;
		 	azione[4][1][2][1] = -5;
		 	azione[4][1][2][2] = 100;
		 	azione[4][1][2][3] = 1;
		 	azione[4][1][3][1] = -5;
		 	azione[4][1][3][2] = 80;
		 	azione[4][1][3][3] = 1;
		 	azione[4][1][4][1] = 30;
		 	azione[4][1][4][2] = -75;
		 	azione[4][1][4][3] = 1;
		 	azione[4][1][5][1] = 5;
		 	azione[4][1][5][2] = 100;
		 	azione[4][1][5][3] = 1;
		 	//-------------------------------FootBall2
		 	azione[4][2][1][1] = -10;
		 	azione[4][2][1][2] = -90;
		 	azione[4][2][1][3] = 1;
		 	azione[4][2][2][1] = -5;
		 	azione[4][2][2][2] = 100;
		 	azione[4][2][2][3] = 1;
		 	azione[4][2][3][1] = -5;
		 	azione[4][2][3][2] = 80;
		 	azione[4][2][3][3] = 1;
		 	azione[4][2][4][1] = 0;
		 	azione[4][2][4][2] = -30;
		 	azione[4][2][4][3] = 1;
		 	azione[4][2][5][1] = 5;
		 	azione[4][2][5][2] = 100;
		 	azione[4][2][5][3] = 1;
		 	//-------------------------------FootBall3
		 	azione[4][3][1][1] = -10;
		 	azione[4][3][1][2] = -90;
		 	azione[4][3][1][3] = 1;
		 	azione[4][3][2][1] = -5;
		 	azione[4][3][2][2] = 100;
		 	azione[4][3][2][3] = 1;
		 	azione[4][3][3][1] = -5;
		 	azione[4][3][3][2] = 80;
		 	azione[4][3][3][3] = 1;
		 	azione[4][3][4][1] = 30;
		 	azione[4][3][4][2] = -75;
		 	azione[4][3][4][3] = 1;
		 	azione[4][3][5][1] = 5;
		 	azione[4][3][5][2] = 100;
		 	azione[4][3][5][3] = 1;
		 	//-------------------------------FootBall4
		 	azione[4][4][1][1] = -10;
		 	azione[4][4][1][2] = -90;
		 	azione[4][4][1][3] = 1;
		 	azione[4][4][2][1] = -5;
		 	azione[4][4][2][2] = 100;
		 	azione[4][4][2][3] = 1;
		 	azione[4][4][3][1] = -5;
		 	azione[4][4][3][2] = 80;
		 	azione[4][4][3][3] = 1;
		 	azione[4][4][4][1] = 0;
		 	azione[4][4][4][2] = -30;
		 	azione[4][4][4][3] = 1;
		 	azione[4][4][5][1] = 5;
		 	azione[4][4][5][2] = 100;
		 	azione[4][4][5][3] = 1;
		 	//-------------------------------Jump
		 	azione[5][1][1][1] = -10;
		 	azione[5][1][1][2] = -90;
		 	azione[5][1][1][3] = 1;
		 	azione[5][1][2][1] = -5;
		 	azione[5][1][2][2] = 0;
		 	azione[5][1][2][3] = 1;
		 	azione[5][1][3][1] = -5;
		 	azione[5][1][3][2] = 80;
		 	azione[5][1][3][3] = 1;
		 	azione[5][1][4][1] = 30;
		 	azione[5][1][4][2] = 75;
		 	azione[5][1][4][3] = 1;
		 	azione[5][1][5][1] = 5;
		 	azione[5][1][5][2] = 100;
		 	azione[5][1][5][3] = 1;
		 	
		 }
		 
		 void Play(){
			 
			 if(fmov > 0){
				 fmov--;
			 }
			 // Pins the body's first point to the figure's position, scaled by the zoom.
			 Linea[1].Punto[1].x = parseInt(x*scala); 
			 Linea[1].Punto[1].y = parseInt(y*scala);
			 
			 // The body is measured from its end back to its start so the head can be placed past
			 // the end.
			 x2 = Linea[1].Punto[Linea[1].ns].x;
			 y2 = Linea[1].Punto[Linea[1].ns].y;
			 dx = x - x2;
			 dy = y - y2;

				if(dx == 0){
					l = abs(dy);
					if(dy > 0) gradi = 90;
					if(dy < 0) gradi = -90;
				}
				else{
			      l = sqrt(abs(dy*dy + dx*dx));
			      gradi = parseInt(degrees(atan(parseFloat(dy)/parseFloat(dx))));
				}
				if(dx < 0 && dy >= 0 && gradi > -91 && gradi < 1){ 
				gradi = gradi + 180;
				}
				if(dx < 0 && dy < 0 && gradi > -1 && gradi < 91){ 
				gradi = gradi - 180;
				}
				// head: circle placed beyond the end of the first line
				tx = x2 - parseInt(cos(radians(gradi))*l/6);
				ty = y2 - parseInt(sin(radians(gradi))*l/6);
				// The head's radius is a sixth of the body length, the same distance its centre
				// lies beyond the body's end.
				gt = parseInt(l/6);
				
			 // Each frame the limb roots are copied from the body, so the limbs follow the body.
			 if(narti > 1){
				 Linea[2].Punto[1].x = Linea[1].Punto[1].x;
				 Linea[2].Punto[1].y = Linea[1].Punto[1].y;
			 }
			 if(narti > 2){
				 Linea[3].Punto[1].x = Linea[1].Punto[1].x;
				 Linea[3].Punto[1].y = Linea[1].Punto[1].y;
			 }
			 if(narti > 3){
				 Linea[4].Punto[1].x = Linea[1].Punto[Linea[1].ns].x;
				 Linea[4].Punto[1].y = Linea[1].Punto[Linea[1].ns].y;
			 }
			 if(narti > 4){
				 Linea[5].Punto[1].x = Linea[1].Punto[Linea[1].ns].x;
				 Linea[5].Punto[1].y = Linea[1].Punto[Linea[1].ns].y;
				 // Leg length is the total segment length of the longer of limbs 2 and 3; it sets
				 // how close a ball must be for a jump, and if the two are equal it keeps its last
				 // value.
				 float l2 = 0.0f;
				 float l3 = 0.0f;
				 for(int i = 1; i < Linea[2].ns+1; i++){
					 l2 = l2 + Linea[2].Punto[i].l;
				 }
				 for(int i = 1; i < Linea[3].ns+1; i++){
					 l3 = l3 + Linea[3].Punto[i].l;
				 }
				 if(l2 > l3){
					 lunghezza_gamba = parseInt(l2);
					 gamba_m = 2;
				 }
				 if(l2 < l3){
					 lunghezza_gamba = parseInt(l3);
					 gamba_m = 3;
				 }
			 }
				
			 // Loads frame c of action mov into all five limbs, then waits with stato 0 until they
			 // finish.
			 if(stato == 1){
				for(int i = 1; i < 6; i++){  //dir mov
					if(dir == 1){
				    Linea[i].cambini = azione[mov][c][i][1];
				    Linea[i].ang = azione[mov][c][i][2];
				    Linea[i].stato = azione[mov][c][i][3];
					}
					else{
				    Linea[i].cambini = azione[mov][c][i][1];
				    Linea[i].ang = azione[mov][c][i][2];
				    // For dir 2, mirror each angle across the vertical axis. For example, 60
				    // becomes 120, 110 becomes 70, 300 becomes 240 and 200 becomes 340. A negative
				    // angle is first taken as its turn in 0..360, so -30 becomes 330 and then 210.
				    if(Linea[i].ang < 0) Linea[i].ang += 360;
				    if(Linea[i].ang < 180 && Linea[i].ang > 0){
				    	if(Linea[i].ang > 90){
				    	 Linea[i].ang = 90-(Linea[i].ang-90);
				    	}
				    	else{
				    	 Linea[i].ang = 180-Linea[i].ang;
				    	}
				    }
				    else if(Linea[i].ang == 180){
				    	Linea[i].ang = 0;
				    }
				    else if(Linea[i].ang == 0){
				    	Linea[i].ang = 180;
				    }
				    if(Linea[i].ang > 180 && Linea[i].ang < 360){
				    	if(Linea[i].ang > 270){
				    	 Linea[i].ang = 270-(Linea[i].ang-270);
				    	}
				    	else{
				    	 Linea[i].ang = 270+(270-Linea[i].ang);
				    	}
				    }
				    Linea[i].stato = azione[mov][c][i][3];
					}
			    }
				stato = 0;
			 }		
			 if(narti > 4 && stato > -1){
				// The next frame is loaded only when all five limbs have stopped easing, and only
				// once the fifth limb is released.
				if(Linea[1].stato == 0 && Linea[2].stato == 0 && Linea[3].stato == 0 && Linea[4].stato == 0 && Linea[5].stato == 0){
				// Example: walking, with nframe[1] at 4, plays frames 1 to 4, then c and mov reset
				// to 0; frame 0 holds zeros, whose stato 0 lets it pass at once, so idle frame 1
				// comes next.
				if(c < nframe[mov]){
				c++;	
				}
				else{
				c = 0; mov = 0;	
				}
				stato = 1;
				}
				// Grounded when either foot end is below y 500; landing ends a fall with a
				// 60-frame pause, and a foot exactly at 500 leaves grounded unchanged.
				if(Linea[3].Punto[Linea[3].ns].y < 500 && Linea[2].Punto[Linea[2].ns].y < 500){
				grounded = false;	
				}
				else if(Linea[3].Punto[Linea[3].ns].y > 500 || Linea[2].Punto[Linea[2].ns].y > 500){
				if(mov == 2) {mov = 0; fmov = 60;}
				grounded = true;	
				}
				// Walking moves the figure 2 pixels per frame.
				if(mov == 1){
					if(dir == 1){
					 x += 2; 	
					}
					if(dir == 2){
					 x -=2; 	
					}
				}
				if(grounded){
				// With no ball, once fmov runs out, or at any time after more than 10 jumps at the
				// target, an idle figure picks an action at a cost of 3 fun; scelta 4 or 5 leaves
				// it idle.
				if((n_ogg == 0 && fmov < 1) || ripeti[target] > 10) {
					if(mov == 0){    // pick a random action
					int scelta = parseInt(random(5))+1;
					if(scelta == 1){     //BASEBALL
						fun-=3;
						mov = 3;
						c = 1;
						for(int i = 1; i < 6; i++){  
							Linea[i].scad = 5;
						}
					}
					if(scelta == 2){     //SOCCER
						fun-=3;
						mov = 4;
						c = 1;
						for(int i = 1; i < 6; i++){  
							Linea[i].scad = 5;
						}
				    }	
					if(scelta == 3){     // stay idle
						fun-=3;
						mov = 0;
						c = 1;
						fmov = 60;
				    }	
				   }	
				}
				// With a ball, an idle figure jumps at it when the ball is within leg length of
				// the figure's anchor, and otherwise walks toward it.
				if(n_ogg > 0){
					if(target == 0){
						if(n_ogg == 1) target = 1;
						else{
							// random(n_ogg)+1 gives an index from 1 to n_ogg.
							target = parseInt(random(n_ogg))+1;
							println("TARGET: " + n_ogg);
						}
					}
					if(ogge[target].nome == "Palla" && ogge[target].grabbed == false){
				    if(mov == 0 && fmov < 1){
				    	if(lunghezza_gamba > sqrt((x-ogge[target].x)*(x-ogge[target].x)+(y-ogge[target].y)*(y-ogge[target].y))){
				    	println("lung: " + lunghezza_gamba);
				    	println("calc" + sqrt((x-ogge[target].x)*(x-ogge[target].x)+(y-ogge[target].y)*(y-ogge[target].y)));
				    	mov = 5;     //jump
						c = 1;
						stato = 1; 
						// The first six jumps at an object raise fun by 3, and later ones lower it
						// by 1.
						if(ripeti[target] < 6){
						fun+=3;	
						}
						else{
						fun-=1;	
						}
						ripeti[target]++;
						if(ogge[target].x > x){											
							dir = 1;                         
				  	    }
				  	    else{
				  	    	dir = 2;
				  	    }	
				  	    for(int i = 1; i < 6; i++){  
				  	    	Linea[i].scad = 5;
				  	    }
						println("Wo1");
				    	}    	
				    	else{
				    	if(ogge[target].x > x){											
							dir = 1;                         
				  	    }
				  	    else{
				  	    	dir = 2;
				  	    }	
				    	println("Wo");
					    mov = 1;
						c = 1;
						stato = 1;   
					    for(int i = 1; i < 6; i++){  
						Linea[i].scad = 10;
					  }
				    }	
				    }
				    // During a jump, if the end of limb 2 comes within the ball's xl of its
				    // position, the ball is kicked upward and away in the facing direction.
				    if(mov == 5){
				    	println("Radice " + sqrt((Linea[2].Punto[Linea[2].ns].x-ogge[target].x)*(Linea[2].Punto[Linea[2].ns].x-ogge[target].x)+(Linea[2].Punto[Linea[2].ns].y-ogge[target].y)*(Linea[2].Punto[Linea[2].ns].y-ogge[target].y)));
				  	    println(ogge[target].xl);
				        if(sqrt((Linea[2].Punto[Linea[2].ns].x-ogge[target].x)*(Linea[2].Punto[Linea[2].ns].x-ogge[target].x)+(Linea[2].Punto[Linea[2].ns].y-ogge[target].y)*(Linea[2].Punto[Linea[2].ns].y-ogge[target].y)) < ogge[target].xl){
				  	    if(dir == 1){
				  	    	 ogge[target].fx = 10.0f;
				  	    	 ogge[target].fy = 10.0f;
				  	    	 ogge[target].sal = 1;
				  	    }
				  	    if(dir == 2){											
				  	    	 ogge[target].fx = -10.0f;
				  	    	 ogge[target].fy = 10.0f;
				  	    	 ogge[target].sal = 1;
				  	    }
				        }
				    	
				    }
					}
				}
				}
				else{
					// In the air the figure takes the fall pose and drops 8 pixels per frame until
					// a foot passes 500.
					mov = 2;
					c = 1;
					y += 8;
					println(y);
				}
			   }
			 fill(0,0.0f);
			 stroke(colo);
			 for(int i = 1; i < narti + 1; i++){
			 Linea[i].Play();	
			 }
			 // The head is drawn only once the figure is complete.
			 if(stato > -1){	 
			 ellipse(tx+xfog,ty+yfog,gt*2,gt*2);		 
			 }
		 }
	  }
	  
	/**
	 * A sheet object; only "Palla", a ball with gravity, bounces and sideways drift, has behaviour
	 * here.
	 */
	class Oggetto{
		  String nome;
		  int id;
		  int x;
		  int y;
		  int xl;
		  int yl;
		  /**
		   * 0 while falling, 1 while rising.
		   */
		  int sal = 0;
		  int salx = 0;
		  float fx;
		  float fy;
		  boolean grounded = false;
		  boolean grabbed = false;
		  
		  public Oggetto(String s){
			  nome = s;
			  if(s == "Palla")          //PALLA
			  {
				  // Starts at the top of the sheet at x 400, with radius 30, already falling at 8.
				  x = 400;
				  y = 0;
				  xl = 30;
				  yl = 30;
				  fx = 0.0f;
				  fy = 8.0f;
				  grounded = false;
			  }
		  }
		  
		  void Play(){
			  if(nome == "Palla"){
				 // Falling speeds up by 1 per frame, and crossing y 500 switches the ball to
				 // rising.
				 if(sal == 0){  
				   y += fy;
				   fy += 1.0f;
				   if(y + yl > 500){
					   sal = 1;
					   y = 500;
				   }
				 }
				 // Rising slows by 2 per frame, so a kick with fy 10 climbs 10+8+6+4+2 = 30 pixels
				 // before falling again.
				 if(sal == 1){
				   y -= fy;  
				   fy -= 1.0f;
				   fy -= 1.0f;
				   if(fy < 0.0f){
					   fy = 0.0f;
				   }
				   if(fy < 1){
					   sal = 0;
				   }
				 }
				 // Sideways speed shrinks by 1 per frame, so fx 10 travels 10+9+...+1 = 55 pixels;
				 // at a sheet edge the speed reverses and x is put back inside by xl.
				 if(fx != 0.0f){
					  x += fx;
                     if(fx > 0.0f) fx--;
                     if(fx < 0.0f)  fx++;
                     if(x+xl > xlfog || x-xl < 0){
                    	 fx = fx*-1.0f;
                    	 if(x+xl > xlfog){
                    		 x = xlfog - xl;
                    	 }
                    	 if(x-xl < 0){
                    		 x = 0 + xl;
                    	 }
                     }
				 }
				 stroke(0);
				 fill(200,0.0f,0.0f);
				 ellipse(x+xfog, y+yfog, xl*2, yl*2);
			  }
		  }
		  
	  }
	
	  /**
	   * Starts the sketch by class name and passes on any command-line arguments.
	   */
	  public static void main(String args[]) {
		    String[] appletArgs = new String[] { "Life_in_Lines" };
		    if (args != null) {
		    	PApplet.main(concat(appletArgs, args));
		    } else {
		    	PApplet.main(appletArgs);
		    }
		  }

}
