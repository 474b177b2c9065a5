import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.ImageWindow;
import ij.gui.NewImage;
import ij.gui.PointRoi;
import ij.measure.ResultsTable;
import ij.process.Blitter;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.Arrays;

/**
 *
 * The purpose of this class is to count the number of synapse given a confocal image and its neural tracing.
 * The confocal image contains the neurons labeled by two markers. One of them helps to identify
 * the whole neuron and the other one allows to see the spines of each segment of the neuron.
 */
public class AutoSynapCount {
    
    /**
     * These three hold image window titles, not file paths: the red and green ones are passed to
     * Merge Channels, and the tracing one is looked up through WindowManager.
     */
    private String imageRed; // Original image
    private String imageGreen;
    private String imagTracing; // NeuronMorphology file
    /**
     * Sent as the iteration count of the binary Options command. A value of "3" is concatenated as
     * "iterations=3.0".
     */
    private double diameter; // Number of dilation iterations
    private int minRedT; // Threshold min
    private int minGreenT; // Threshold min
    private int minBlueT;
    /**
     * Stays 0 until countSynap reads the Count result from Find Maxima.
     */
    private int total=0; // Number of spines found
       
    private boolean done = false; // True if the counting has finished
    
    
    /***
     * Constructor of the class
     * @param imageRed Title of the red channel image.
     * @param imageGreen Title of the green channel image.
     * @param imagTra Title of the morphological tracing of the neuron which spines are going to be counted.
     * @param diameter diameter of the segments
     * @param minRedT minimum red threshold
     * @param minGreenT minimum green threshold
     */
    public AutoSynapCount(String imageRed,String imageGreen, String imagTra, String diameter, String minRedT, String minGreenT){
        this.imageRed = imageRed;
        this.imageGreen = imageGreen;
        this.imagTracing = imagTra ;
        // Each parse throws NumberFormatException on non-numeric text, so the constructor fails
        // before any image is touched.
        this.diameter = Double.parseDouble(diameter);
        this.minRedT = Integer.parseInt(minRedT);
        this.minGreenT = Integer.parseInt(minGreenT);
    }
    
    /**
    *  Returns the number of spines counted on this image
    */
     public int getCount(){		
         return this.total;
     }

    /**
     * Returns if the counting has finished yet.
     */
     public boolean getDone(){		
            return this.done;
     }

   /**
    *
    * This function starts the counting process of spines
    */
    public int countSynap(){
          
        //Dilatar el tracing para que coincida con los tamaños de las espinas
         
        /*******************************
            Dilating tracing  forma alternativa
	********************************/
        
        ImagePlus imagAux = WindowManager.getImage(this.imagTracing);
        ImageProcessor ip = imagAux.getProcessor();
        // The tracing is wrapped in a window and made current; the binary commands below name it,
        // since a window activated late may still take the current place.
        ImageWindow imagWin = new ImageWindow (imagAux); 
        WindowManager.setCurrentWindow(imagWin);
        
         // Sets the binary iteration count and black background first: Make Binary turns the
         // tracing into a white line on black, and Dilate below widens it by that count.
         IJ.run("Options...", "iterations="+ this.diameter +" black");
         IJ.run(imagAux, "Make Binary", "");

       
       //Repeat the dilation
        
        imagAux = WindowManager.getImage(this.imagTracing);
        ip = imagAux.getProcessor();
        imagWin = new ImageWindow (imagAux); 

        // Second pass with the same options: Dilate runs the iteration count (the diameter) times.
        IJ.run("Options...", "iterations="+ this.diameter +" black" );
         IJ.run(imagAux, "Dilate", "");
        ///Hasta aqui la dilatación
        
        imagAux.setTitle("dendrite.tif");

     
         int w = ip.getWidth();
         int h = ip.getHeight();

         
         try{
         
         //Reunir los canales 
         
          // "dendrite.tif" must match the title set just above. "keep" leaves the source images
          // open, and the composite is looked up below by the title "RGB".
          IJ.run("Merge Channels...", "red="+this.imageRed+" green="+this.imageGreen+" blue=dendrite.tif gray=*None* create=false keep" );
  //Close the dendrite.tif image due to we've already create the RGB image.
              
          imagAux = WindowManager.getImage("dendrite.tif");
          // Clearing the changes flag keeps close() from prompting to save; the merged image
          // already holds this data.
          imagAux.changes=false; // we don't want to close it saving changes.
          imagAux.close();	
         
          //Current image has to be the RGB image.
          imagAux = WindowManager.getCurrentImage();
          
        
         /***************************************
         * Takes the original RGB image for this test an then
         * it separates in red and green channels.
         * ...and then it creates a white background where to mark in blue spines found.
         ***************************************/
          
                int minred=minRedT;
		int maxred=255;
				
	        int mingreen=minGreenT;
	        int maxgreen=255;
             
                //Establecer un color diferente
                String color = "blue";
         		
	        IJ.run("Point Tool...", "mark=1 false false false false selection="+color+" ok");
      	
		ImagePlus imag;// Image that stores the result.
		//Obtener la imagen original del archivo.
		imag  = WindowManager.getImage("RGB");
		ip = imag.getProcessor();
	     	
       		// A pixel becomes black only when red is in [minRedT,255], green in [minGreenT,255]
       		// and blue in [254,255], i.e. inside the tracing. With thresholds 100 and 80,
       		// (120,90,255) turns black and (120,90,0) turns white.
       		MostrarSinapsis(ip,minred,maxred,mingreen,maxgreen,254,255);
		
		imag = WindowManager.getImage("Marcaje de sinapsis");
             
              // Noise tolerance for Find Maxima; "light" makes the white background the baseline,
              // so the black spots count as maxima.
              int  max =10;
              
              
              /***********************************************************************************
             *Hasta este punto se han encontrado los spines rojos y verdes (estan superpuestos).
             *************************************************************************************/
              
              try {
            
                //De Fiji para encontrar maximos como puntos blancos.
            IJ.run(imag, "Find Maxima...", "noise="+max+" output=[Count] light");
            // this finds the small points corresponded to the spines
            ResultsTable rt= ResultsTable.getResultsTable();
      
            // Find Maxima appends its Count row, so the last row is this image's. A count of 0
            // skips all marking.
            this.total = (int)rt.getValue("Count", rt.size() - 1);
            
             if(this.total != 0){
            /************Marcar los puntos del maxfind*********/
            //Color azul para dibujar los puntos
            IJ.run("Colors...", "foreground="+color);
            
            imag = WindowManager.getImage("Marcaje de sinapsis");
            
            
            //Utilizo FIJI para encontrar una selección como tal, es decir, puntos blancos
            IJ.run(imag, "Find Maxima...", "noise="+max+" output=[Point Selection] light");
            //Una vez que tenemos la selección, esta se dibuja en la imagen que encontramos los máximos.
            IJ.selectWindow(imag.getID());
            // Paints the maxima selection in the blue foreground onto the RGB image, so each
            // maximum becomes pure (0,0,255).
            IJ.run(imag, "Draw", "");
            
            imag  = WindowManager.getImage("Marcaje de sinapsis");
            ip = imag.getProcessor();
            
            // Keeps only the pure blue marks just drawn; the black spot pixels turn white.
            MarcarSinapsisAzul(ip);
     
               imagAux = WindowManager.getImage("RGB");
               
               // Renamed so the first composite no longer answers to "RGB"; the next merge's
               // result is then the image found as "RGB".
               imagAux.setTitle("Final RGB");
                
                //Then re-build the resulting RGB 
                    
                 IJ.run("Merge Channels...", "red="+this.imageRed+" green="+this.imageGreen+" blue=*None* gray=*None* create=false keep" );
          
          //La RGB normal
          imagAux = WindowManager.getImage("RGB");
          
          //Cambiar como RGB definitiva
          imagAux.setTitle("RGB Definitiva");
          
      
       		//Imagen azul de las sinapsis
		imag = WindowManager.getImage("Marcaje de sinapsis Azul");
		ip = imag.getProcessor();	
                
          	w = ip.getWidth();
		h = ip.getHeight();
          
                int n = 0;
              // Puntos seleccionados: room for every pixel, since a drawn mark may cover more
              // than one; n counts those found.
              int  xpoints [] = new int [w * h];
              int  ypoints [] = new int [w * h];
         
           
		//Buscar los puntos azules puros
     		try{
			int c,r,g,b;
                        
			// Column-major scan, so the points are ordered by x, then by y.
			for(int x=0;x<w;x++){
				for(int y=0;y<h;y++){
                                      
					c = ip.getPixel(x,y);
                                        
				        r = (c & 0xff0000)>>16 ;
					g = (c & 0x00ff00)>>8 ;                                        
					b = (c & 0x0000ff) ;
				
                                        if (b==255 && g==0 && r==0)
                                        {//Starts selection
                                            xpoints[n] = x;
                                            ypoints[n] = y;
                                            n++;
                                        }
				}
			}
                   }
		catch (Exception ex){
			IJ.error(ex.getMessage());
		}
                
                // Seleccion de puntos con los pixeles azules encontrados
                PointRoi P = new PointRoi(Arrays.copyOf(xpoints, n), Arrays.copyOf(ypoints, n), n);
                
                // The points go on "RGB Definitiva" (imagAux), not on the blue image that ip now
                // refers to.
                imagAux.setRoi(P);
                
                 // Larger marks for the final drawing.
                 IJ.run("Point Tool...", "mark=2 false false false false selection="+color+" ok");
                 
                //Se dibujan los puntos sobre la RGB definitiva
                IJ.run(imagAux, "Draw", "");
                
                 WindowManager.getImage("Marcaje de sinapsis Azul").close();
        }
             
              /************FIN Marcar los puntos del maxfind*********/
              
      
        }
        
        catch (Exception ex) {
            
             IJ.error("error "+ex.getMessage());}
        
        
         }
         
       catch (Exception ex) {
            
             IJ.error("error "+ex.getMessage());
        }
        
        catch (Throwable t) {
             IJ.error("error "+t.getMessage());
         }
        
                this.done = true;
                // Always returns 0. The count is read with getCount.
                return 0;
    }
   
    
     /***
    * This function filters the original neuron image by the color desired (RGB) taken into account a threshold.
    * Pixels inside the thresholds are painted black and the rest white, in a new image "Marcaje de sinapsis".
    * @param ip ImageProcessor, an object to process the input image.
    */
    void MostrarSinapsis(ImageProcessor ip, int minred, int maxred, int mingreen,int maxgreen,int minblue,int maxblue){
	 	
       		// w is the row stride of the packed pixel array.
       		int w = ip.getWidth();
		int h = ip.getHeight();
		/*
		Getting the region of interest.
		*/
		Rectangle roi = ip.getRoi();
		/*
		New rgb image to store and paint spines.
		*/
		ImagePlus imageEspinas = NewImage.createRGBImage("Marcaje de sinapsis", w, h, 1, NewImage.FILL_WHITE);
		ImageProcessor inv_ip = imageEspinas.getProcessor();
		// Starts from a copy of the source, so pixels outside the ROI keep their original colours.
		inv_ip.copyBits(ip, 0, 0, Blitter.COPY);
		int[] pixels = (int[])inv_ip.getPixels();
	
		for (int i=roi.y; i<roi.y+roi.height; i++) {
			// Row-major index: in a 100-pixel-wide image, (x=5, y=2) is pixels[205].
			int offset = i*w;
			for (int j=roi.x; j<roi.x+roi.width; j++){
				int pos = offset + j;
				int c = pixels[pos];
				
				/*****
				Selecting the value of RGB (in three variables).
				*****/
				int r = (c&0xff0000)>>16;
				int g = (c&0x00ff00)>>8;
				int b = c&0x0000ff;
                                
                                //Procedemos a filtrar those that are not in the threshold and mark them in white
				if(b<=maxblue && b>= minblue && g<=maxgreen && g>= mingreen && r<=maxred && r>=minred){
						r=0;
						g=0;
						b=0;
				}
                                else
                                {
						r=255;
						g=255;
						b=255;
                                }
                                // Repacks as 0xRRGGBB; the masks keep each channel within 0..255.
                                pixels[pos] =  ((r&0xff)<<16) + ((g&0xff)<<8) + (b&0xff);
			}
		}
		/******
		Actually painting the image.
		******/
		imageEspinas.show();
		
		imageEspinas.updateAndDraw();
     		
    }//fin del método MostrarSinapsis
    
    
          /***
    * Copies the image into a new image "Marcaje de sinapsis Azul" keeping only the pure blue pixels.
    * @param ip ImageProcessor, an object to process the input image.
    */
          void MarcarSinapsisAzul(ImageProcessor ip){
	 	
       		int w = ip.getWidth();
		int h = ip.getHeight();
		/*
		Getting the region of interest.
		*/
		Rectangle roi = ip.getRoi();

		/*
		New rgb image to store and paint spines.
		*/
		ImagePlus imageEspinas = NewImage.createRGBImage("Marcaje de sinapsis Azul", w, h, 1, NewImage.FILL_WHITE);
		ImageProcessor inv_ip = imageEspinas.getProcessor();
		inv_ip.copyBits(ip, 0, 0, Blitter.COPY);
		int[] pixels = (int[])inv_ip.getPixels();
	
		for (int i=roi.y; i<roi.y+roi.height; i++) {
			int offset = i*w;
			for (int j=roi.x; j<roi.x+roi.width; j++){
				int pos = offset + j;
				int c = pixels[pos];
				
				/*****
				Selecting the value of RGB (in three variables).
				*****/
				int r = (c&0xff0000)>>16;
				int g = (c&0x00ff00)>>8;
				int b = c&0x0000ff;
                                
                                //Pure blue pixels are kept, the rest are painted white
				if(b==255 && g==0 && r==0){
						r=0;
						g=0;
						b=255;
				}
                                else
                                {
						r=255;
						g=255;
						b=255;
                                }
                                pixels[pos] =  ((r&0xff)<<16) + ((g&0xff)<<8) + (b&0xff);
			}
		}
		/******
		Actually painting the image.
		******/
		imageEspinas.show();
		
		imageEspinas.updateAndDraw();
     		
    }//fin del método MarcarSinapsisAzul

    
   
};
