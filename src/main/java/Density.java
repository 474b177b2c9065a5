import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.GenericDialog;
import ij.gui.NewImage;
import ij.io.OpenDialog;
import ij.measure.ResultsTable;
import ij.plugin.PlugIn;
import ij.process.FloatPolygon;
import ij.process.ImageConverter;
import ij.process.ImageProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Counts the synapses along every tracing of one neuron. The Individual option works on two images
 * already open (run); the batch modes of LotesClass give the paths of the images
 * (AutoDensityRun).
 */
public class Density implements PlugIn {

    /**
     * Individual option: asks for the two open images, the Info values and the tracings file, and
     * shows the counts in the "Results Length" table.
     */
    public void run(String arg) {
        String[] titles = WindowManager.getImageTitles();
        if (titles.length < 2) {
            IJ.error("Two images must be open: the red and the green channel.");
            return;
        }
        GenericDialog gd = new GenericDialog("Density");
        gd.addChoice("Red_image:", titles, titles[0]);
        gd.addChoice("Green_image:", titles, titles[1]);
        gd.addNumericField("Distance_in_pixels:", 1, 2);
        gd.addNumericField("Known_distance:", 1, 2);
        gd.addNumericField("Pixel_aspect_ratio:", 1, 2);
        gd.addStringField("Unit_of_length:", "micron");
        gd.addNumericField("Diameter:", 3, 0);
        gd.addNumericField("Red_threshold:", 50, 0);
        gd.addNumericField("Green_threshold:", 50, 0);
        gd.addNumericField("Blue_threshold:", 0, 0);
        gd.addCheckbox("Save_as_Info_file", false);
        gd.showDialog();
        if (gd.wasCanceled()) {
            return;
        }
        ImagePlus red = WindowManager.getImage(gd.getNextChoice());
        ImagePlus green = WindowManager.getImage(gd.getNextChoice());
        InfoXml info = new InfoXml();
        info.setWidth(red.getWidth());
        info.setHeight(red.getHeight());
        info.setDistance(String.valueOf(gd.getNextNumber()));
        info.setKnown(String.valueOf(gd.getNextNumber()));
        info.setAspect(String.valueOf(gd.getNextNumber()));
        info.setUnit(gd.getNextString());
        // AutoSynapCount reads the thresholds as integers.
        info.setDiameter(String.valueOf((int) gd.getNextNumber()));
        info.setRed(String.valueOf((int) gd.getNextNumber()));
        info.setGreen(String.valueOf((int) gd.getNextNumber()));
        info.setBlue(String.valueOf((int) gd.getNextNumber()));
        boolean save = gd.getNextBoolean();

        String tracingTxt = new OpenDialog("Tracings file (.txt)", null).getPath();
        if (tracingTxt == null) {
            return;
        }
        // Saved before counting: the commands run by the count end the options of a macro call,
        // which the save dialog reads too.
        if (save) {
            OperationXml operation = new OperationXml();
            operation.generaDocumentoXML();
            operation.generarDocumentoXMLInformacion(info);
            operation.guardarDocumentoXML(operation.obtenerTextoXML());
        }
        ResultsTotalNeuron rtn = countNeuron(red, green, info, tracingTxt);
        if (rtn == null) {
            return;
        }
        ResultsTable rtt = new ResultsTable();
        rtt.setPrecision(4);
        addRow(rtt, "Total " + rtn.getTotalName(), rtn.getTotalLengthPix(), rtn.getTotalLengthMicras(), rtn.getSynapses(), rtn.getTotalDensity());
        for (ResultsTracing rt : rtn.getListResultsTrac()) {
            addRow(rtt, rt.getNameTracing(), rt.getLength(), rt.getMicras(), rt.getCount(), rt.getDensity());
        }
        rtt.show("Results Length");
    }

    /**
     * Batch modes: opens the green (bassoon) and red (synapsina) images as 8-bit and counts the
     * neuron of the tracings file. Returns null if an image can't be opened.
     */
    public ResultsTotalNeuron AutoDensityRun(InfoXml info, String bassoon, String synapsina, String tracingTxt) {
        ImagePlus green = IJ.openImage(bassoon);
        ImagePlus red = IJ.openImage(synapsina);
        if (green == null || red == null) {
            IJ.error("Could not open " + (green == null ? bassoon : synapsina));
            return null;
        }
        new ImageConverter(green).convertToGray8();
        new ImageConverter(red).convertToGray8();
        // AutoSynapCount finds the channels by title and gives them unbracketed to Merge Channels,
        // so the titles differ and hold no spaces (in the directory mode both files share a name).
        green.setTitle("Green");
        red.setTitle("Red");
        green.show();
        red.show();
        return countNeuron(red, green, info, tracingTxt);
    }

    /**
     * Scales the red image with the Info values and counts every tracing of the file on its own
     * black image with the line drawn at 255. The marked image of each tracing stays open under
     * the tracing's name.
     */
    private ResultsTotalNeuron countNeuron(ImagePlus red, ImagePlus green, InfoXml info, String tracingTxt) {
        IJ.run(red, "Set Scale...", "distance=" + info.getDistance() + " known=" + info.getKnown()
                + " pixel=" + info.getAspect() + " unit=[" + info.getUnit() + "]");
        double medida = red.getCalibration().pixelWidth;

        // A line starting with "Tracing" opens a tracing ("Tracing N1:" is N1); the lines with two
        // numbers after it are its points.
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<FloatPolygon> lines = new ArrayList<FloatPolygon>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(tracingTxt));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                String[] xy = line.split("\\s+");
                if (line.startsWith("Tracing")) {
                    String name = line.substring("Tracing".length()).trim();
                    names.add(name.endsWith(":") ? name.substring(0, name.length() - 1) : name);
                    lines.add(new FloatPolygon());
                } else if (!lines.isEmpty() && xy.length == 2) {
                    try {
                        lines.get(lines.size() - 1).addPoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
                    } catch (NumberFormatException e) {
                    }
                }
            }
            reader.close();
        } catch (IOException e) {
            IJ.error("Could not read " + tracingTxt + ": " + e.getMessage());
            return null;
        }

        ArrayList<ResultsTracing> results = new ArrayList<ResultsTracing>();
        double pixels = 0;
        double micras = 0;
        int synapses = 0;
        for (int t = 0; t < names.size(); t++) {
            String name = names.get(t);
            FloatPolygon points = lines.get(t);
            ImagePlus tracing = NewImage.createByteImage(name, red.getWidth(), red.getHeight(), 1, NewImage.FILL_BLACK);
            ImageProcessor ip = tracing.getProcessor();
            ip.setColor(255);
            for (int i = 0; i < points.npoints; i++) {
                int x = Math.round(points.xpoints[i]);
                int y = Math.round(points.ypoints[i]);
                if (i == 0) {
                    ip.moveTo(x, y);
                }
                ip.lineTo(x, y);
            }
            tracing.show();
            AutoSynapCount auto = new AutoSynapCount(red.getTitle(), green.getTitle(), name,
                    info.getDiameter(), info.getRed(), info.getGreen());
            auto.countSynap();
            // The next tracing looks these windows up by title, so they must not stay open.
            close("Marcaje de sinapsis");
            close("RGB");
            close("Final RGB");
            ImagePlus marked = WindowManager.getImage("RGB Definitiva");
            if (marked != null) {
                marked.setTitle(name);
            }
            ResultsTracing result = new ResultsTracing(name, points.getLength(true), auto.getCount(), medida);
            results.add(result);
            pixels += result.getLength();
            micras += result.getMicras();
            synapses += auto.getCount();
        }
        String fileName = new File(tracingTxt).getName();
        String neuron = fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf('.')) : fileName;
        return new ResultsTotalNeuron(results, pixels, micras, synapses / micras * 100, synapses, neuron);
    }

    private void close(String title) {
        ImagePlus imp = WindowManager.getImage(title);
        if (imp != null) {
            imp.changes = false;
            imp.close();
        }
    }

    private void addRow(ResultsTable rtt, String label, double pixels, double micras, double synapses, double density) {
        rtt.incrementCounter();
        rtt.setLabel(label, rtt.size() - 1);
        rtt.addValue("Length_in_pixels", pixels);
        rtt.addValue("Length_in_micras", micras);
        rtt.addValue("Synapses", synapses);
        rtt.addValue("Density", density);
    }
}
