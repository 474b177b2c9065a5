import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.NewImage;
import ij.measure.ResultsTable;
import ij.process.ImageProcessor;
import ij.text.TextWindow;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Base of the tests: ImageJ running with the plug-ins of target/imagej, a temporary folder, and
 * small two-channel scenes. The tracings file has N1 along y=20 from x=10 to 90 (80 px) and N2 along
 * y=45 from x=10 to 60 (50 px); with distance 10 and known 5 a pixel is 0.5 micron.
 */
public abstract class Fixtures {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String TRACINGS = "Tracing N1:\n10\t20\n50\t20\n90\t20\nTracing N2:\n10 45\n60 45\n";
    /** Puncta in both channels: three on N1, one on N2, two off the tracings. */
    static final int[][] BOTH = {{25, 20}, {50, 20}, {75, 20}, {35, 45}, {80, 45}, {50, 5}};
    /** A punctum on N1 in the red channel only. */
    static final int[][] RED_ONLY = {{40, 20}};

    @Before
    public void startImageJ() {
        if (IJ.getInstance() == null) {
            new ImageJ(ImageJ.NO_SHOW);
        }
        closeAll();
    }

    /** Closes every image and table, unsaved. */
    static void closeAll() {
        int[] ids = WindowManager.getIDList();
        for (int i = 0; ids != null && i < ids.length; i++) {
            ImagePlus imp = WindowManager.getImage(ids[i]);
            imp.changes = false;
            imp.close();
        }
        for (Frame frame : WindowManager.getNonImageWindows()) {
            if (frame instanceof TextWindow) {
                ((TextWindow) frame).close(false);
            }
        }
    }

    /** A black 100x60 8-bit image with a 3x3 spot of the given value on each point. */
    static ImagePlus spots(String title, int value, int[][]... groups) {
        ImagePlus imp = NewImage.createByteImage(title, 100, 60, 1, NewImage.FILL_BLACK);
        ImageProcessor ip = imp.getProcessor();
        ip.setColor(value);
        for (int[][] group : groups) {
            for (int[] p : group) {
                ip.fill(new ij.gui.Roi(p[0] - 1, p[1] - 1, 3, 3));
            }
        }
        return imp;
    }

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
        return file;
    }

    /** An Info file as OperationXml writes it, with thresholds of 100. */
    static File info(File file, String diameter) throws IOException {
        return write(file, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><Informacion><datesImages>"
                + "<weight>100</weight><height>60</height><distance>10</distance><known>5</known>"
                + "<aspect>1</aspect><unit>micron</unit><diameter>" + diameter + "</diameter>"
                + "<red>100</red><green>100</green><blue>0</blue></datesImages></Informacion>");
    }

    /** The shown "Results Length" table, a row per line: label, pixels, microns, synapses, density. */
    static String resultsLength() {
        ResultsTable rt = ResultsTable.getResultsTable("Results Length");
        if (rt == null) {
            return null;
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < rt.size(); i++) {
            rows.append(rt.getLabel(i)).append(' ').append(IJ.d2s(rt.getValue("Length_in_pixels", i), 1))
                    .append(' ').append(IJ.d2s(rt.getValue("Length_in_micras", i), 1))
                    .append(' ').append((int) rt.getValue("Synapses", i))
                    .append(' ').append(IJ.d2s(rt.getValue("Density", i), 2)).append('\n');
        }
        return rows.toString();
    }

    /** The rows of one neuron of the scene above, named name. */
    static String neuronRows(String name) {
        return "Total " + name + " 130.0 65.0 4 6.15\nN1 80.0 40.0 3 7.50\nN2 50.0 25.0 1 4.00\n";
    }
}
