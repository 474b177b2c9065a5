/*
 * Stand-in for the Bio-Formats Importer, which no package registry here serves. ImageJ installs it
 * under that command name from its own plugins.config. It reads the part of a Leica .lif file that
 * LotesClass uses and shows it as LotesClass expects it: a text window "Original Metadata - <file>"
 * with a row per series, then for every series and channel the first plane as an image titled
 * "<file> - <series> - C=<channel>". No option but open= is read.
 */
import ij.IJ;
import ij.ImagePlus;
import ij.io.OpenDialog;
import ij.plugin.PlugIn;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;
import ij.text.TextWindow;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Lif_Importer implements PlugIn {

    public void run(String arg) {
        // In a macro call the dialog takes the path from the open= option.
        String path = new OpenDialog("Open", null).getPath();
        if (path == null) {
            return;
        }
        try {
            open(path);
        } catch (Exception e) {
            IJ.error("Bio-Formats Importer", "Could not read " + path + ": " + e);
        }
    }

    /**
     * A .lif file is a run of little-endian blocks: int32 0x70, int32 length, byte 0x2A. The first
     * holds the XML that describes the series; each of the others is a memory block with its id
     * and its data.
     */
    private void open(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        ByteBuffer buf = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        String xml = null;
        HashMap<String, Integer> blocks = new HashMap<String, Integer>(); // id -> offset of the data
        while (buf.hasRemaining()) {
            int magic = buf.getInt();
            buf.getInt(); // the block's length
            if (magic != 0x70 || buf.get() != 0x2A) {
                throw new IOException("not a .lif file");
            }
            if (xml == null) {
                xml = text(buf, buf.getInt());
            } else {
                long size = buf.getLong();
                buf.get();
                blocks.put(text(buf, buf.getInt()), buf.position());
                buf.position(buf.position() + (int) size);
            }
        }

        String file = new File(path).getName();
        StringBuilder rows = new StringBuilder();
        ArrayList<ImagePlus> images = new ArrayList<ImagePlus>();
        NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getElementsByTagName("Element");
        for (int e = 0; e < elements.getLength(); e++) {
            Element element = (Element) elements.item(e);
            Element image = child(child(element, "Data"), "Image");
            if (image == null) {
                continue;
            }
            String series = element.getAttribute("Name");
            int width = 0;
            int height = 0;
            NodeList dims = image.getElementsByTagName("DimensionDescription");
            for (int d = 0; d < dims.getLength(); d++) {
                Element dim = (Element) dims.item(d);
                int n = Integer.parseInt(dim.getAttribute("NumberOfElements"));
                if (dim.getAttribute("DimID").equals("1")) {
                    width = n;
                } else if (dim.getAttribute("DimID").equals("2")) {
                    height = n;
                }
            }
            int data = blocks.get(child(element, "Memory").getAttribute("MemoryBlockID"));
            NodeList channels = image.getElementsByTagName("ChannelDescription");
            for (int c = 0; c < channels.getLength(); c++) {
                Element channel = (Element) channels.item(c);
                int start = data + Integer.parseInt(channel.getAttribute("BytesInc"));
                ImageProcessor ip;
                if (channel.getAttribute("Resolution").equals("16")) {
                    short[] pixels = new short[width * height];
                    ByteBuffer.wrap(bytes, start, 2 * pixels.length).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(pixels);
                    ip = new ShortProcessor(width, height, pixels, null);
                } else {
                    ip = new ByteProcessor(width, height, Arrays.copyOfRange(bytes, start, start + width * height));
                }
                images.add(new ImagePlus(file + " - " + series + " - C=" + c, ip));
            }
            rows.append(series + "\t" + width + "\t" + height + "\t" + channels.getLength() + "\n");
        }
        // The metadata window comes first, so that an image is the active window when LotesClass
        // runs Close on each image.
        new TextWindow("Original Metadata - " + file, "Series\tWidth\tHeight\tChannels", rows.toString(), 400, 250);
        for (ImagePlus imp : images) {
            imp.show();
        }
    }

    // Reads n UTF-16LE characters.
    private static String text(ByteBuffer buf, int n) {
        String s = new String(buf.array(), buf.position(), 2 * n, StandardCharsets.UTF_16LE);
        buf.position(buf.position() + 2 * n);
        return s;
    }

    private static Element child(Element parent, String tag) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeName().equals(tag)) {
                return (Element) n;
            }
        }
        return null;
    }
}
