/*
 * Lays out a Swing panel with two rows for entering two file paths, each row a label, a text field
 * and a button. The constructor calls initComponents, which creates the six components and sends
 * each button's mouse clicks through an anonymous MouseAdapter to a private handler. It then
 * places the rows with a GroupLayout.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class JPanelP extends JPanel {

    private JButton btnPathInfo;

    private JButton btnPathLif;

    private JLabel lblPathInfo, lblPathLif;

    private JTextField txtPathInfo, txtPathLif;

    /**
     * Creates new form Panel
     */
    public JPanelP() {
        initComponents();
    }

    /**
     * Both creates the fields and installs the layout, so every component field stays null until
     * this has run from the constructor.
     */
    private void initComponents() {

        lblPathLif = new JLabel();
        txtPathLif = new JTextField();
        lblPathInfo = new JLabel();
        txtPathInfo = new JTextField();
        btnPathLif = new JButton();
        btnPathInfo = new JButton();

        lblPathLif.setText("Path file \".lif\":");

        lblPathInfo.setText("Path file Info:");

        btnPathLif.setText("Examinar...");
        // mouseClicked fires only after a press and release on the button, so pressing the button
        // with the keyboard produces an ActionEvent instead and never reaches the handler.
        btnPathLif.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnPathLifMouseClicked(evt);
            }
        });

        btnPathInfo.setText("Examinar...");
        btnPathInfo.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                btnPathInfoMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The components form three columns: labels, text fields, buttons. The text-field group is
        // created non-resizable, so both fields take the group's width, which txtPathLif's
        // 350-pixel preferred size sets. Outer gaps of 37 and 64 pixels are fixed.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(37, 37, 37)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(lblPathInfo)
                    .addComponent(lblPathLif))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtPathInfo)
                    .addComponent(txtPathLif, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnPathLif)
                    .addComponent(btnPathInfo))
                .addGap(64, 64, 64))
        );
        // Each row aligns its three components on the text baseline. There are 66 pixels above the
        // first row and 18 between the rows, and the bottom container gap, preferred at 70, grows
        // to take up any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(66, 66, 66)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathLif)
                    .addComponent(txtPathLif, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathLif))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathInfo)
                    .addComponent(txtPathInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathInfo))
                .addContainerGap(70, Short.MAX_VALUE))
        );
    }

    private void btnPathLifMouseClicked(MouseEvent evt) {
    }

    private void btnPathInfoMouseClicked(MouseEvent evt) {
    }
}
