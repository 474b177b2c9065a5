/*
 * Runs the counting end to end through ImageJ: the Individual command driven by macro options, the
 * directory batch of LotesClass, and AutoDensityRun called directly. Each test checks the "Results
 * Length" table, the open windows and the saved files against the Fixtures scene, where 130 px at
 * 0.5 micron per pixel give 65 microns and 4 synapses give a density of 4 / 65 * 100 = 6.15.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.measure.ResultsTable;

import java.io.File;

import org.junit.Test;

public class DensityTest extends Fixtures {

    /** Individual: the plug-in's command with its dialogs answered, as a macro would. */
    @Test
    public void individualCountsTheOpenImagesAndSavesTheInfo() throws Exception {
        File tracings = write(tmp.newFile("cell.txt"), TRACINGS);
        File info = new File(tmp.getRoot(), "Info.xml");
        // The red image also holds RED_ONLY's punctum at (40,20), which has no green partner and
        // must not add to N1's three.
        spots("redimg", 200, BOTH, RED_ONLY).show();
        spots("greenimg", 200, BOTH).show();
        // An earlier count of the session left its row in the Results table.
        ResultsTable.getResultsTable().incrementCounter();
        ResultsTable.getResultsTable().addValue("Count", 9);

        // In a macro call each dialog field is set by its label in lower case; tracings= and save=
        // answer the open and save dialogs, and the bare save_as_info_file ticks the checkbox.
        IJ.run("SynapCountJ", "red_image=redimg green_image=greenimg distance_in_pixels=10 known_distance=5"
                + " pixel_aspect_ratio=1 unit_of_length=micron diameter=3 red_threshold=100 green_threshold=100"
                + " blue_threshold=7 save_as_info_file tracings=[" + tracings + "] save=[" + info + "]");

        assertEquals(neuronRows("cell"), resultsLength());
        assertTrue(WindowManager.getImage("N1") != null && WindowManager.getImage("N2") != null);
        InfoXml read = new OperationXml().ReadFileXml(info);
        // Width and height come from the red image; distance, known and aspect pass through
        // String.valueOf of a double, hence 10.0, while diameter and thresholds are cast to int
        // first.
        assertEquals("100 60 10.0 5.0 1.0 micron 3 100 100 7", read.getWidth() + " " + read.getHeight() + " "
                + read.getDistance() + " " + read.getKnown() + " " + read.getAspect() + " " + read.getUnit() + " "
                + read.getDiameter() + " " + read.getRed() + " " + read.getGreen() + " " + read.getBlue());
    }

    /** The subfolders are told apart by their own names, not by the parent's ("fred" holds "red"). */
    @Test
    public void directoryCountsEveryNeuronAndSavesTheMarkedImages() throws Exception {
        File dir = tmp.newFolder("fred", "cells");
        new File(dir, "red").mkdirs();
        new File(dir, "green").mkdirs();
        for (String name : new String[] {"n1", "n2"}) {
            IJ.save(spots("r", 200, BOTH, RED_ONLY), dir + "/red/" + name + ".tif");
            IJ.save(spots("g", 200, BOTH), dir + "/green/" + name + ".tif");
            write(new File(dir, "tracings/" + name + ".txt"), TRACINGS);
        }

        new LotesClass().LotesRun(dir.getPath(), info(tmp.newFile("Info.xml"), "3").getPath(), false);

        String rows = resultsLength();
        // Two neurons of three rows each: a Total row, then N1 and N2.
        assertEquals(rows, 6, rows.split("\n").length);
        assertTrue(rows, rows.contains(neuronRows("n1")) && rows.contains(neuronRows("n2")));
        assertTrue(new File(dir, "Final Images/N1n2.tif").exists());
        assertEquals(0, WindowManager.getImageCount());
    }

    /** The tracing is widened by diameter dilations before the puncta are matched to it. */
    @Test
    public void diameterDecidesWhetherAPunctumBesideTheLineCounts() throws Exception {
        // The punctum sits 6 px below the line at y=20, so diameter 0 should miss it and diameter
        // 8 should reach it.
        int[][] beside = {{50, 26}};
        File red = new File(tmp.getRoot(), "red.tif");
        File green = new File(tmp.getRoot(), "green.tif");
        IJ.save(spots("r", 200, beside), red.getPath());
        IJ.save(spots("g", 200, beside), green.getPath());
        File tracings = write(tmp.newFile("one.txt"), "Tracing L:\n10 20\n90 20\n");

        int[] counts = new int[2];
        String[] diameters = {"0", "8"};
        for (int i = 0; i < 2; i++) {
            InfoXml info = new OperationXml().ReadFileXml(info(tmp.newFile("Info" + i + ".xml"), diameters[i]));
            counts[i] = new Density().AutoDensityRun(info, green.getPath(), red.getPath(), tracings.getPath()).getSynapses();
            // The marked windows stay open under the tracing's name and are looked up by title, so
            // they are closed before the next run.
            closeAll();
        }
        assertEquals("0 1", counts[0] + " " + counts[1]);
    }

    @Test
    public void directoryWithoutGreenFolderShowsNoTable() throws Exception {
        File dir = tmp.newFolder("cells");
        new File(dir, "red").mkdirs();
        IJ.save(spots("r", 200, BOTH), dir + "/red/n1.tif");
        write(new File(dir, "tracings/n1.txt"), TRACINGS);

        // The red image has no green partner, so the run is expected to leave neither a table nor
        // a Final Images folder.
        new LotesClass().LotesRun(dir.getPath(), info(tmp.newFile("Info.xml"), "3").getPath(), false);

        assertNull(resultsLength());
        assertTrue(!new File(dir, "Final Images").exists());
    }

    @Test
    public void individualWithOneImageOpenRunsNothing() {
        ImagePlus only = spots("only", 200, BOTH);
        only.show();
        // Redirecting sends IJ.error to IJ.getErrorMessage instead of a dialog, so the message can
        // be compared.
        IJ.redirectErrorMessages();
        try {
            IJ.run("SynapCountJ", "red_image=only green_image=only");
        } catch (RuntimeException canceled) {
            // IJ.error ends the macro call that ran the command.
        }
        assertEquals("Two images must be open: the red and the green channel.", IJ.getErrorMessage());
        assertNull(resultsLength());
        assertEquals(1, WindowManager.getImageCount());
    }
}
