/*
 * Runs a batch density analysis over many images in one of two modes. In .lif mode it opens every
 * series of the container through Bio-Formats with channels split, saves each channel as an 8-bit
 * TIFF and each metadata window as text beside the container, then pairs the two channel TIFFs of
 * each series and finds the tracings text file whose path holds the series name. In directory mode
 * it takes same-named TIFFs from the red and green subfolders and the same-named .txt from the
 * tracings subfolder. Each pair goes through Density.AutoDensityRun with the info read by
 * OperationXml, the images left open are saved to "Final Images" and closed, and all results end
 * in one results table. The list fields are instance state filled during the run.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.ResultsTable;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

public class LotesClass {
    private String directory = "";
    private ArrayList<String> listFolders = new ArrayList<String>();             //Guarda las carpetas del directorio
    /**
     * Full paths of the .txt files found directly inside the tracings folder, searched by series
     * name in .lif mode.
     */
    private ArrayList<String> listFilesTxt = new ArrayList<String>();
    private ArrayList<String> listFoldersTrac = new ArrayList<String>();          //Guarda las carpetas del directorio
    /**
     * Channel TIFFs waiting to be processed; .lif mode consumes it from the front, directory mode
     * walks it by index.
     */
    private ArrayList<InfoFiles> listInfoFiles = new ArrayList<InfoFiles>();
    /**
     * Path given to AutoDensityRun as its second argument, set per pair: the C=0 channel in .lif
     * mode, the file in the green folder in directory mode.
     */
    private String bassoon;
    /**
     * Path given as the third argument: the C=1 channel in .lif mode, the file in the red folder
     * in directory mode.
     */
    private String synapsina;
    /**
     * Path of the tracings .txt for the current pair; reset to empty before each .lif search, so
     * an empty value means none was found.
     */
    private String tracingTxt = "";
    /**
     * One entry per pair whose analysis returned a result, read at the end to fill the results
     * table.
     */
    private ArrayList<ResultsTotalNeuron> listResults = new ArrayList<ResultsTotalNeuron>();
    
    /**
     * Metodo principal
     * @param dirLif EL path o directorio del archivo lif o contenedor de archivos ".txt"
     * @param dirInfo EL path o directorio del XML o archivo ".txt"
     * @param isLif si es falso es por que es un directorio
     */
    public void LotesRun(String dirLif, String dirInfo, boolean isLif) {       
        // Both modes end the same way: nothing is returned, the results are shown in a table
        // titled "Results Length", and any early return skips that table.
        if (isLif) {  
            //ABRIMOS LA IMAGENES .LIF
            File dirLifFile = new File(dirLif);
            // Outputs are written to the folder that holds the .lif file, not to a folder of their
            // own.
            File directoryFile = new File(dirLifFile.getParent());
            // split_channels and open_all_series open every channel of every series as its own
            // image window, and display_metadata opens the metadata windows saved below.
            IJ.run("Bio-Formats Importer", "open='" + dirLifFile + "' autoscale color_mode=Default view=Hyperstack stack_order=XYCZT split_channels display_metadata open_all_series");
            // getIDList returns null when no image is open, which here means the import produced
            // nothing.
            int[] wList = WindowManager.getIDList();
            if (wList == null) {
                IJ.error("There no images are open.");
                return;
            }            
            // Each window is converted to 8-bit, saved and closed, so after this loop no image
            // stays open and later getIDList calls see only what the analysis opens.
            for (int k = 0; k < wList.length; k++) {
                ImagePlus imp = WindowManager.getImage(wList[k]);
                WindowManager.setTempCurrentImage(imp);
                IJ.run("8-bit", WindowManager.getTempCurrentImage().getTitle());
                File nameFile = new File(imp.getTitle());
                // Spaces in the title become underscores for the saved name, and only the part
                // after the last path separator is kept, as File.getName takes it.
                String aux = nameFile.getName().replace(" ", "_");
                // The TIFF is named from the title plus ".tif"; for example a title "x - S1 - C=0"
                // is saved as "x_-_S1_-_C=0.tif", the form the split on "_-_" below expects.
                IJ.run("Tiff...", "save='" + directoryFile.getPath() + "/" + aux + ".tif'");
                IJ.run("Close");
            }    
            //GUARDAMOS LA INFORMACION DE LAS IMAGENES
            Frame[] noImag = WindowManager.getNonImageWindows(); 
            for (int n = 0; n < noImag.length; n++) {
                if (noImag[n].getTitle().contains("Original Metadata")) {
                    File auxn = new File(directoryFile.getPath() + "/" + noImag[n].getTitle());
                    String [] auxV = auxn.getName().split(".lif");
                    // setWindow makes the metadata window the target of the following Text... save
                    // and Close commands.
                    WindowManager.setWindow(noImag[n]);
                    IJ.run("Text...", "save='" + directoryFile.getPath() + "/" + auxV[0] + ".xls'");
                    IJ.run("Text...", "save='" + directoryFile.getPath() + "/" + auxV[0] + ".txt'");
                    IJ.run("Close");
                }
            }
            //SEPARAMOS LAS CARPETAS DE LOS ARCHIVOS .TIF
            String[] nombreArchivosT = directoryFile.list();
            int numArchivosT = nombreArchivosT.length;
            String path = "";  
            String name = "";            
            // listFolders is an instance field, so it is cleared here before the folder scan
            // refills it.
            listFolders.clear();     
            if (numArchivosT != 0) {
                for (int i = 0; i < nombreArchivosT.length; i++) {
                    File tmpFileT = new File(directoryFile.getPath() + "/" + nombreArchivosT[i]);
                    if (tmpFileT.isDirectory()) {
                        listFolders.add(tmpFileT.getPath());
                    }
                    // contains rather than endsWith, so any name holding ".tif" (".tiff" too) is
                    // taken.
                    if (nombreArchivosT[i].contains(".tif")) {
                        path = directoryFile.getPath() + "/" + nombreArchivosT[i];   
                        // Only a path that splits into exactly three parts on "_-_" is a channel of a
                        // series and is listed, named by the middle part. For example,
                        // ".../a_-_S1_-_C=0.tif" gives "S1". That middle part is what the pairing
                        // below matches on.
                        String[] aux = path.split("_-_");
                        if (aux.length == 3) {
                            name = aux[1];
                            listInfoFiles.add(new InfoFiles(path, name));
                        }
                    } 
                }
            }
            //SELECCIONAMOS EL PATH DONDE SE ENCUENTRAN LOS TRACINGS
            String dirTracing = "";
            // If no folder name contains "tracings", dirTracing stays empty. The name alone is
            // matched, so a parent path holding the word does not count.
            for (int k = 0; k < listFolders.size(); k++) {
                if (new File(listFolders.get(k)).getName().contains("tracings")) {
                    dirTracing = listFolders.get(k);
                }
            }
            File dirFileTracing = new File(dirTracing);
            String[]  archivos = dirFileTracing.list();
            // With no tracings folder there is no list, and every series then finds no tracings file.
            if (archivos == null) {
                archivos = new String[0];
            }
            int numFiles =  archivos.length;
            if (numFiles != 0) {
                for (int i = 0; i < archivos.length; i++) {
                    // Only the top level of the tracings folder is searched; subfolders are
                    // recorded in listFoldersTrac but their files are not listed.
                    File tmpFileTrac = new File(dirFileTracing.getPath() + "/" + archivos[i]);
                    if (tmpFileTrac.isDirectory()) {
                        listFoldersTrac.add(tmpFileTrac.getPath());
                    }
                    if (archivos[i].contains(".txt")) {
                        listFilesTxt.add(dirFileTracing.getPath() + "/" + archivos[i]);
                    }
                }
            }
            //CREAR LA CARPETA DONDE SE GUARDAN LAS IMAGENES FINALES
            File auxi = new File(directoryFile.getPath() + "/Final Images");
            if (!auxi.exists()) {
                auxi.mkdir();
            } 
            
            // Number of pairing passes, one per two entries; for example 4 channel files give 2
            // passes. A pass that drops an unpaired head undoes its count with i--, so later pairs
            // are still reached.
            int auxSize = (listInfoFiles.size() / 2);
            
            // The passes also end when fewer than two entries are left, as dropped heads leave
            // nothing to pair.
            for (int i = 0; i < auxSize && listInfoFiles.size() > 1; i++) {
                // Each pass compares the head (j = 0) with later entries until one has the same
                // series name; if none does, the head is dropped and the pass does not count.
                // Trace [S1 C=0, S1 C=1, S2 C=0, S2 C=1]: pass 0 pairs S1 and removes its head;
                // the next finds no partner for S1 C=1, drops it and sets i back; the next pairs
                // S2, leaving [S2 C=1], and i = 2 ends the loop.
                int n = 1;
                int j = 0; 
                
                while(!listInfoFiles.get(j).getName().equals(listInfoFiles.get(n).getName())){
                    n++; 
                    if (n >= listInfoFiles.size()){
                        listInfoFiles.remove(0);
                        i--;
                        break;                        
                    }    
                } 
                
                // After a drop n is at least the new size, so this test skips processing for that
                // pass.
                if (n < listInfoFiles.size() && listInfoFiles.get(j).getName().equals(listInfoFiles.get(n).getName())) {
                    //SELECCION DE LOS PATHS DE LAS IMAGENES .TIFF
                    if (listInfoFiles.get(j).getOnlyName().contains("C=0")) {
                        bassoon = listInfoFiles.get(j).getPath();      
                        synapsina = listInfoFiles.get(n).getPath(); 
                    } else if (listInfoFiles.get(j).getOnlyName().contains("C=1")) {
                        bassoon = listInfoFiles.get(n).getPath(); 
                        synapsina = listInfoFiles.get(j).getPath();    
                    }    
                    //SELECCION DEL PATH DEL ARCHIVO .TXT
                    tracingTxt = "";
                    // Any tracings file whose full path contains the series name matches, and the
                    // last match in folder listing order wins.
                    for (int k = 0; k < listFilesTxt.size(); k++) {
                        if (listFilesTxt.get(k).contains(listInfoFiles.get(j).getName())) {
                            tracingTxt = listFilesTxt.get(k);
                        }
                    } 

                    // A series without a tracings file ends the whole run, so no later pair is
                    // processed and no table is shown.
                    if (tracingTxt.equals("")) {
                        IJ.error("No find file with tracings");
                        return;
                    }

                    //DECLARAMOS LOS OBJETOS QUE UTILIZAREMOS
                    OperationXml operation = new OperationXml();
                    // The info file is read again for each pair, with a new OperationXml and
                    // Density each time.
                    InfoXml info = operation.ReadFileXml(new File(dirInfo));
                    Density auto = new Density();
                    ResultsTotalNeuron rtn = auto.AutoDensityRun(info, bassoon, synapsina, tracingTxt);
                    // A null result adds nothing, but the open images are still saved below.
                    if (rtn != null) {
                        listResults.add(rtn);
                    }
                    //Guardamos las imagenes finales
                    wList = WindowManager.getIDList();
                    if (wList == null) {
                        IJ.error("There no images are open.");
                        return;
                    }
                    for (int k = 0; k < wList.length; k++) {
                        ImagePlus imp = WindowManager.getImage(wList[k]);
                        WindowManager.setTempCurrentImage(imp);
                        IJ.run("Tiff...", "save='" + auxi + "/" + imp.getTitle() + listInfoFiles.get(j).getName() + ".tif'");
                        imp.close();
                    } 
                    // Only the head is removed; its partner stays and is dropped in a later pass
                    // as unpaired.
                    listInfoFiles.remove(0);                
                }
            }
            
            // row tracks the table row to label: each result adds a "Total" row followed by one
            // row per tracing, e.g. results with 2 and 3 tracings fill rows 0 to 6.
            int row = 0;
            ResultsTable rtt = new ResultsTable();
            // Values are shown with four decimal places.
            rtt.setPrecision(4);
            for (int k = 0; k < listResults.size(); k++){
                rtt.incrementCounter();
                rtt.setLabel("Total " + listResults.get(k).getTotalName(), row);
                rtt.addValue("Length_in_pixels", listResults.get(k).getTotalLengthPix());
                rtt.addValue("Length_in_micras", listResults.get(k).getTotalLengthMicras());
                rtt.addValue("Synapses", listResults.get(k).getSynapses());
                rtt.addValue("Density", listResults.get(k).getTotalDensity());
                row++;
                for (int m = 0; m < listResults.get(k).getListResultsTrac().size(); m++) {
                    rtt.incrementCounter();
                    rtt.setLabel(listResults.get(k).getListResultsTrac().get(m).getNameTracing(), row);
                    rtt.addValue("Length_in_pixels", listResults.get(k).getListResultsTrac().get(m).getLength());
                    rtt.addValue("Length_in_micras", listResults.get(k).getListResultsTrac().get(m).getMicras());
                    rtt.addValue("Synapses", listResults.get(k).getListResultsTrac().get(m).getCount());
                    rtt.addValue("Density", listResults.get(k).getListResultsTrac().get(m).getDensity());
                    row++;
                } 
            }
            rtt.show("Results Length");
            
            
        } else if (!isLif) {
            //SEPARAMOS LAS CARPETAS DE LOS ARCHIVOS .TIF
            File directoryFile = new File(dirLif);
            String[] arregloArchivos = directoryFile.list();
            int numArchivos = arregloArchivos.length;
            if (numArchivos != 0) {
                for (int i = 0; i < arregloArchivos.length; i++) {
                    File tmpFile = new File(directoryFile.getPath() + "/" + arregloArchivos[i]);
                    if (tmpFile.isDirectory()) {                        
                        listFolders.add(tmpFile.getPath());
                    } 
                }
            }
            //SELECCIONAMOS LOS PATH
            String dirTracing = "";
            String dirRed = "";
            String dirGreen = "";
            // Only the folder's own name is matched, so a parent path holding a keyword (a user
            // "fred") does not count. "tracings" is tested first, so a folder whose name holds both
            // words counts as tracings. For each kind, the last matching folder wins.
            for (int k = 0; k < listFolders.size(); k++) {
                String folder = new File(listFolders.get(k)).getName();
                if (folder.contains("tracings")) {
                    dirTracing = listFolders.get(k);
                }else if (folder.contains("red")) {
                    dirRed = listFolders.get(k);
                }else if (folder.contains("green")) {
                    dirGreen = listFolders.get(k);
                }
            }
            // All three subfolders must be found; otherwise this branch does nothing and shows no
            // message.
            if (!dirTracing.equals("") && !dirRed.equals("") && !dirGreen.equals("")) {
                //CREAR LA CARPETA DONDE SE GUARDAN LAS IMAGENES FINALES
                File auxi = new File(directoryFile.getPath() + "/Final Images");
                if (!auxi.exists()) {
                    auxi.mkdir();
                }             
                File dirTracingFile = new File(dirTracing);
                File dirRedFile = new File(dirRed);
                File dirGreenFile = new File(dirGreen);
                String[] nombreArchivosRed = dirRedFile.list();
                int numArchivosRed = nombreArchivosRed.length;
                String path = "";  
                String name = "";            
                // Cleared before it is refilled with the subfolders of the red folder.
                listFolders.clear();     
                if (numArchivosRed != 0) {
                    for (int i = 0; i < nombreArchivosRed.length; i++) {
                        File tmpFileT = new File(dirRedFile.getPath() + "/" + nombreArchivosRed[i]);
                        if (tmpFileT.isDirectory()) {
                            listFolders.add(tmpFileT.getPath());
                        }
                        // Each file in the red folder whose name holds ".tif" becomes an entry
                        // named by its plain file name, which picks the same-named files in the
                        // other folders.
                        if (nombreArchivosRed[i].contains(".tif")) {
                            path = dirRedFile.getPath() + "/" + nombreArchivosRed[i];   
                            name = nombreArchivosRed[i];
                            listInfoFiles.add(new InfoFiles(path,name));       
                        } 
                    }
                }
                
                // Each red TIFF gives one analysis: e.g. "cell1.tif" pairs green/cell1.tif as
                // bassoon and red/cell1.tif as synapsina with tracings/cell1.txt.
                for (int i = 0; i < listInfoFiles.size(); i++) {
                    bassoon = dirGreen + "/" + listInfoFiles.get(i).getName();      
                    synapsina = dirRed + "/" + listInfoFiles.get(i).getName(); 
                    tracingTxt = dirTracing + "/" + listInfoFiles.get(i).getWithOutTif();
                    OperationXml operation = new OperationXml();
                    InfoXml info = operation.ReadFileXml(new File(dirInfo));
                    Density auto = new Density();
                    ResultsTotalNeuron rtn = auto.AutoDensityRun(info, bassoon, synapsina, tracingTxt);
                    if (rtn != null) {
                        listResults.add(rtn);
                    }
                    //Guardamos las imagenes finales
                    int[] wList = WindowManager.getIDList();
                    if (wList == null) {
                        IJ.error("There no images are open.");
                        return;
                    }
                    for (int k = 0; k < wList.length; k++) {
                        ImagePlus imp = WindowManager.getImage(wList[k]);
                        WindowManager.setTempCurrentImage(imp);
                        // The entry name already ends in .tif, so the saved file is the title
                        // followed by it, e.g. "maskcell1.tif".
                        IJ.run("Tiff...", "save='" + auxi + "/" + imp.getTitle() + listInfoFiles.get(i).getName() + "'");
                        IJ.run("Close");
                    }
                }      
                
                // The table is built as in .lif mode, one Total row per result followed by one row
                // per tracing.
                int row = 0;
                ResultsTable rtt = new ResultsTable();
                rtt.setPrecision(4); 
                for (int k = 0; k < listResults.size(); k++){
                    rtt.incrementCounter();
                    rtt.setLabel("Total " + listResults.get(k).getTotalName(), row);
                    rtt.addValue("Length_in_pixels", listResults.get(k).getTotalLengthPix());
                    rtt.addValue("Length_in_micras", listResults.get(k).getTotalLengthMicras());
                    rtt.addValue("Synapses", listResults.get(k).getSynapses());
                    rtt.addValue("Density", listResults.get(k).getTotalDensity());
                    row++;
                    for (int m = 0; m < listResults.get(k).getListResultsTrac().size(); m++) {
                        rtt.incrementCounter();
                        rtt.setLabel(listResults.get(k).getListResultsTrac().get(m).getNameTracing(), row);
                        rtt.addValue("Length_in_pixels", listResults.get(k).getListResultsTrac().get(m).getLength());
                        rtt.addValue("Length_in_micras", listResults.get(k).getListResultsTrac().get(m).getMicras());
                        rtt.addValue("Synapses", listResults.get(k).getListResultsTrac().get(m).getCount());
                        rtt.addValue("Density", listResults.get(k).getListResultsTrac().get(m).getDensity());
                        row++;
                    } 
                }
                rtt.show("Results Length");                 
            }                                            
        }                               
    }
       
    /**
     * Path and name of one channel image. In .lif mode name is the series part of the path, shared
     * by the two channels of a series; in directory mode it is the file name.
     */
    public class InfoFiles{
        private String path;
        private String name;
        
        public InfoFiles() {
        }

        public InfoFiles(String path, String name) {
            this.path = path;
            this.name = name;
        }     
        
        /**
         * Replaces every ".tif" in the file name with ".txt", e.g. "cell1.tif" gives "cell1.txt",
         * to name the matching tracings file.
         */
        public String getWithOutTif() {
            File file = new File(path);
            String aux = file.getName().replace(".tif", ".txt");
            return aux;
        }

        /**
         * File name part of the path, used in .lif mode to read the channel tag.
         */
        public String getOnlyName() {
            File file = new File(path);
            return file.getName();
        }

        /**
         * Appends ".tif" to the file name whatever its ending.
         */
        public String getOnlyNameTif() {
            File file = new File(path);
            return file.getName() + ".tif";
        }         

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }                
    }    
}
