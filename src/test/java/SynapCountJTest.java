/*
 * Checks that the Plugins command maps to SynapCountJ_v1 and that its option panel enables the
 * fields of the chosen option, reading private fields by reflection, then checks the two
 * file-chooser filters.
 */
import static org.junit.Assert.assertEquals;

import ij.Menus;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import org.junit.Test;

public class SynapCountJTest extends Fixtures {

    /** The Plugins command opens the option panel; each option enables its own fields only. */
    @Test
    public void optionPanelEnablesTheFieldsOfTheChosenOption() throws Exception {
        assertEquals("SynapCountJ_v1", Menus.getCommands().get("SynapCountJ"));

        // MainPanel is an inner class, so it is built on an instance of SynapCountJ_v1.
        SynapCountJ_v1.MainPanel panel = new SynapCountJ_v1().new MainPanel();
        String lif = "txtPathLif txtPathInfo btnPathLif btnPathInfo";
        String directory = "txtPathDirectory txtPathInfoDirectory btnPathDirectory btnPathInfoDirectory";
        ((AbstractButton) field(panel, "rbtnDirectory")).setSelected(true);
        // Each option should enable its own four fields, path text fields and their buttons, and
        // disable the other option's four.
        assertEquals("false false false false true true true true", enabled(panel, lif + " " + directory));
        ((AbstractButton) field(panel, "rbtnLif")).setSelected(true);
        assertEquals("true true true true false false false false", enabled(panel, lif + " " + directory));

        File folder = tmp.getRoot();
        // The filters look only at the name and whether the file is a folder, so x.lif need not
        // exist, while the temporary root is a real folder.
        assertEquals("true true false", new LifFileFilter().accept(new File("x.lif")) + " "
                + new LifFileFilter().accept(folder) + " " + new LifFileFilter().accept(new File("x.xml")));
        assertEquals("true true false", new XmlFileFilter().accept(new File("x.xml")) + " "
                + new XmlFileFilter().accept(folder) + " " + new XmlFileFilter().accept(new File("x.tif")));
    }

    private static String enabled(Object panel, String names) throws Exception {
        StringBuilder states = new StringBuilder();
        for (String name : names.split(" ")) {
            // States are joined by spaces in the order of names, so one failing assertion shows
            // all of them.
            states.append(states.length() == 0 ? "" : " ").append(((JComponent) field(panel, name)).isEnabled());
        }
        return states.toString();
    }

    private static Object field(Object panel, String name) throws Exception {
        // getDeclaredField finds fields of the panel's own class only, and setAccessible opens the
        // private ones.
        Field field = panel.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(panel);
    }
}
