import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.MessageDialog;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LifTest extends Fixtures {

    /** The importer's command clears IJ.redirectErrorMessages, so an error's dialog is closed when it shows. */
    private final Thread closer = new Thread(() -> {
        while (true) {
            for (Window window : Window.getWindows()) {
                if (window instanceof MessageDialog && window.isVisible()) {
                    window.dispose();
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException done) {
                return;
            }
        }
    });

    @Before
    public void closeErrorDialogs() {
        closer.start();
    }

    @After
    public void stopClosing() {
        closer.interrupt();
    }

    /** The .lif mode reaches the importer through its command name, from the jar's plugins.config. */
    @Test
    public void lifCountsEverySeries() throws Exception {
        File dir = tmp.getRoot();

        runSample(dir, "Series001", "Series002");

        for (String name : new String[] {"Series001_-_C=0", "Series001_-_C=1", "Series002_-_C=0", "Series002_-_C=1"}) {
            ImagePlus saved = new ImagePlus(dir + "/sample.lif_-_" + name + ".tif");
            assertEquals(name, 8, saved.getBitDepth());
        }
        assertTrue(new File(dir, "Original Metadata - sample.txt").exists());
        assertTrue(new File(dir, "Original Metadata - sample.xls").exists());
        assertTrue(new File(dir, "Final Images/N2Series002.tif").exists());
        String rows = resultsLength();
        assertTrue(rows, rows.contains(neuronRows("Series001")) && rows.contains(neuronRows("Series002")));
    }

    /** A series without its tracings file stops the run, rather than taking the previous series' tracings. */
    @Test
    public void seriesWithoutTracingsStopsTheRun() throws Exception {
        File dir = tmp.getRoot();
        // No tracings folder at all, then a folder with the tracings of Series001 alone.
        runSample(tmp.newFolder("none"));
        assertEquals("No find file with tracings", IJ.getErrorMessage());
        runSample(dir, "Series001");
        assertEquals("No find file with tracings", IJ.getErrorMessage());
        assertNull(resultsLength());
        assertFalse(new File(dir, "Final Images/N1Series002.tif").exists());
    }

    /** Other .tif files beside the .lif, unpaired or not named as a channel of a series, are skipped. */
    @Test
    public void otherTifsBesideTheLifAreSkipped() throws Exception {
        File dir = tmp.getRoot();
        ImagePlus blank = spots("b", 0);
        for (String name : new String[] {"other.lif_-_Series005_-_C=0", "other.lif_-_Series006_-_C=0", "notes"}) {
            IJ.save(blank, dir + "/" + name + ".tif");
        }

        runSample(dir, "Series001", "Series002");

        assertEquals(neuronRows("Series001") + neuronRows("Series002"), resultsLength());
    }

    /** Runs the .lif mode on sample.lif, with two series, and the tracings files of the series named. */
    private void runSample(File dir, String... tracings) throws Exception {
        File lif = new File(dir, "sample.lif");
        // C=0 is the green channel and C=1 the red one; Series002 is 16-bit.
        writeLif(lif, new String[] {"Series001", "Series002"}, new int[] {8, 16}, new ImagePlus[] {
            spots("g", 200, BOTH), spots("r", 200, BOTH, RED_ONLY)});
        for (String series : tracings) {
            write(new File(dir, "tracings/" + series + ".txt"), TRACINGS);
        }
        new LotesClass().LotesRun(lif.getPath(), info(new File(dir, "Info.xml"), "3").getPath(), true);
    }

    /** Writes the .lif subset that the importer reads: one memory block per series, the channels one after the other. */
    private static void writeLif(File file, String[] series, int[] bits, ImagePlus[] channels) throws Exception {
        int w = channels[0].getWidth();
        int h = channels[0].getHeight();
        StringBuilder xml = new StringBuilder("<LMSDataContainerHeader><Element Name=\"sample.lif\"><Data/><Children>");
        for (int s = 0; s < series.length; s++) {
            xml.append("<Element Name=\"" + series[s] + "\"><Data><Image><ImageDescription><Channels>");
            for (int c = 0; c < channels.length; c++) {
                xml.append("<ChannelDescription Resolution=\"" + bits[s] + "\" BytesInc=\"" + c * w * h * bits[s] / 8 + "\"/>");
            }
            xml.append("</Channels><Dimensions><DimensionDescription DimID=\"1\" NumberOfElements=\"" + w + "\"/>"
                    + "<DimensionDescription DimID=\"2\" NumberOfElements=\"" + h + "\"/></Dimensions></ImageDescription>"
                    + "</Image></Data><Memory MemoryBlockID=\"MemBlock_" + s + "\"/></Element>");
        }
        xml.append("</Children></Element></LMSDataContainerHeader>");

        ByteBuffer buf = ByteBuffer.allocate(1 << 20).order(ByteOrder.LITTLE_ENDIAN);
        byte[] text = xml.toString().getBytes(StandardCharsets.UTF_16LE);
        buf.putInt(0x70).putInt(text.length + 5).put((byte) 0x2A).putInt(text.length / 2).put(text);
        for (int s = 0; s < series.length; s++) {
            byte[] id = ("MemBlock_" + s).getBytes(StandardCharsets.UTF_16LE);
            int size = channels.length * w * h * bits[s] / 8;
            buf.putInt(0x70).putInt(size + id.length + 14).put((byte) 0x2A).putLong(size).put((byte) 0x2A).putInt(id.length / 2).put(id);
            for (ImagePlus channel : channels) {
                for (int i = 0; i < w * h; i++) {
                    int v = channel.getProcessor().get(i);
                    if (bits[s] == 16) {
                        buf.putShort((short) (v * 20));
                    } else {
                        buf.put((byte) v);
                    }
                }
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        out.write(buf.array(), 0, buf.position());
        out.close();
    }
}
