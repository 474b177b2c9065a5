import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the Info chooser: shows folders, to move through them, and ".xml" files.
 */
public class XmlFileFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    public String getDescription() {
        return "Info files (*.xml)";
    }
}
