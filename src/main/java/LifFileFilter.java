import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter of the .lif chooser: shows folders, to move through them, and Leica ".lif" files.
 */
public class LifFileFilter extends FileFilter {

    public boolean accept(File f) {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".lif");
    }

    public String getDescription() {
        return "Leica files (*.lif)";
    }
}
