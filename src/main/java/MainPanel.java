/**
 * Builds a Swing panel for choosing how images are supplied: a Manual option with an open button,
 * a .lif file option with paths for the file and an info file, and a Directory option with paths
 * for a folder and an info file. The three radio buttons share one ButtonGroup, and each one's
 * item listener enables the text fields and browse buttons of its own option and disables the
 * rest. Manual is selected during construction, so the panel starts with every path field and
 * browse button disabled. The layout stacks these rows inside a titled border.
 */
public class MainPanel extends javax.swing.JPanel {

    /**
     * All components are created and laid out here, so the fields are set before any listener can
     * run.
     */
    public MainPanel() {
        initComponents();
    }
    
    /**
     * Suppresses unchecked warnings over the generated builder below; the component fields are
     * assigned in this method and nowhere else in the class.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The group lets only one radio button be selected at a time; selecting one deselects the
        // previous.
        buttonGroup = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        rbtnLif = new javax.swing.JRadioButton();
        rbtnDirectory = new javax.swing.JRadioButton();
        rbtnManual = new javax.swing.JRadioButton();
        lblPathLif = new javax.swing.JLabel();
        lblPathInfo = new javax.swing.JLabel();
        // Each option has its own field pair, so a path typed under one option stays when
        // switching to another.
        txtPathInfo = new javax.swing.JTextField();
        txtPathLif = new javax.swing.JTextField();
        btnPathLif = new javax.swing.JButton();
        btnPathInfo = new javax.swing.JButton();
        lblPathLif1 = new javax.swing.JLabel();
        lblPathInfo1 = new javax.swing.JLabel();
        txtPathInfo1 = new javax.swing.JTextField();
        txtPathDirectory = new javax.swing.JTextField();
        btnPathLif1 = new javax.swing.JButton();
        btnPathInfo1 = new javax.swing.JButton();
        lblManual = new javax.swing.JLabel();
        // The open button is never disabled by the option handlers, so it stays usable under every
        // option.
        btnOpen = new javax.swing.JButton();

        // The inner panel carries the titled border; the outer layout places it inside this panel.
        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Choose one option"));

        buttonGroup.add(rbtnLif);
        rbtnLif.setText("File .lif");
        // An item listener runs both when the button is selected and when it is deselected, so
        // each handler checks isSelected and acts only for the newly chosen option.
        rbtnLif.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbtnLifItemStateChanged(evt);
            }
        });

        buttonGroup.add(rbtnDirectory);
        rbtnDirectory.setText("Directory");
        // Enables the folder path and its info path when this option is chosen.
        rbtnDirectory.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbtnDirectoryItemStateChanged(evt);
            }
        });

        buttonGroup.add(rbtnManual);
        rbtnManual.setText("Manual");
        // Disables every path field and browse button when this option is chosen.
        rbtnManual.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rbtnManualItemStateChanged(evt);
            }
        });
        // Manual is selected after its listener is attached, so rbtnManualItemStateChanged runs at
        // construction and disables the path fields and their buttons.
        rbtnManual.setSelected(true);

        // Labels for the .lif row and its info row.
        lblPathLif.setText("Path file \".lif\":");

        lblPathInfo.setText("Path file Info:");

        // Browse button beside the .lif path field; its click goes to btnPathLifMouseClicked.
        btnPathLif.setText("Examinar...");
        btnPathLif.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPathLifMouseClicked(evt);
            }
        });

        btnPathInfo.setText("Examinar...");
        btnPathInfo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPathInfoMouseClicked(evt);
            }
        });

        // The components ending in 1 belong to the Directory option: lblPathLif1 and btnPathLif1
        // go with txtPathDirectory, and the Info1 ones with txtPathInfo1.
        lblPathLif1.setText("Path directory:");

        lblPathInfo1.setText("Path file Info:");

        btnPathLif1.setText("Examinar...");
        btnPathLif1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPathLif1MouseClicked(evt);
            }
        });

        btnPathInfo1.setText("Examinar...");
        btnPathInfo1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnPathInfo1MouseClicked(evt);
            }
        });

        // Hint shown on the Manual row, next to the open button.
        lblManual.setText("Remember: there are two images open.");

        btnOpen.setText("Open Images...");
        btnOpen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnOpenMouseClicked(evt);
            }
        });

        // GroupLayout needs each component placed in both a horizontal and a vertical group; a
        // component left out of either makes the layout fail.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontally the .lif and Directory radios sit alone with a 513-pixel gap after them;
        // below them comes a column of labels (with the Manual radio), an 18-pixel gap, a column
        // of fields that start at 393 pixels and can grow, then the browse buttons. The Manual
        // hint and open button share the field column.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(rbtnLif)
                            .addComponent(rbtnDirectory))
                        .addGap(513, 513, 513))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(lblPathInfo)
                            .addComponent(lblPathLif)
                            .addComponent(lblPathInfo1)
                            .addComponent(lblPathLif1)
                            .addComponent(rbtnManual))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addComponent(lblManual)
                                .addGap(18, 18, 18)
                                .addComponent(btnOpen))
                            .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(txtPathInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                                    .addComponent(txtPathInfo1, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                                    .addComponent(txtPathDirectory, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                                    .addComponent(txtPathLif, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(btnPathLif)
                                    .addComponent(btnPathInfo)
                                    .addComponent(btnPathLif1)
                                    .addComponent(btnPathInfo1))))))
                .addContainerGap())
        );
        // Vertically the rows run Manual, .lif radio, .lif path, its info path, Directory radio,
        // directory path, its info path, 18 pixels apart. Label, field and button rows align on
        // their text baseline and fields keep their preferred height; the top gap of 15 can grow,
        // pushing the content down when the panel is taller.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(15, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rbtnManual)
                    .addComponent(lblManual)
                    .addComponent(btnOpen))
                .addGap(18, 18, 18)
                .addComponent(rbtnLif)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathLif)
                    .addComponent(txtPathLif, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathLif))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathInfo)
                    .addComponent(txtPathInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathInfo))
                .addGap(18, 18, 18)
                .addComponent(rbtnDirectory)
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathLif1)
                    .addComponent(txtPathDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathLif1))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lblPathInfo1)
                    .addComponent(txtPathInfo1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(btnPathInfo1))
                .addContainerGap())
        );

        // The outer layout stretches the bordered panel across the width and keeps its preferred
        // height, leaving extra height below it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void btnPathLifMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPathLifMouseClicked
    }//GEN-LAST:event_btnPathLifMouseClicked

    private void btnPathInfoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPathInfoMouseClicked
    }//GEN-LAST:event_btnPathInfoMouseClicked

    private void btnPathLif1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPathLif1MouseClicked
    }//GEN-LAST:event_btnPathLif1MouseClicked

    private void btnPathInfo1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnPathInfo1MouseClicked
    }//GEN-LAST:event_btnPathInfo1MouseClicked

    private void rbtnLifItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbtnLifItemStateChanged
        // Enables only the .lif file and its info path with their browse buttons.
        if (rbtnLif.isSelected()) {
            txtPathLif.setEnabled(true);
            txtPathInfo.setEnabled(true);
            txtPathDirectory.setEnabled(false);
            txtPathInfo1.setEnabled(false);
            
            btnPathInfo.setEnabled(true);
            btnPathLif.setEnabled(true);
            btnPathInfo1.setEnabled(false);
            btnPathLif1.setEnabled(false);
        }
    }//GEN-LAST:event_rbtnLifItemStateChanged

    private void rbtnDirectoryItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbtnDirectoryItemStateChanged
        // Mirror of the .lif handler: the directory and its info path are enabled, the .lif ones
        // disabled.
        if (rbtnDirectory.isSelected()) {
            txtPathLif.setEnabled(false);
            txtPathInfo.setEnabled(false);
            txtPathDirectory.setEnabled(true);
            txtPathInfo1.setEnabled(true);
            
            btnPathInfo.setEnabled(false);
            btnPathLif.setEnabled(false);
            btnPathInfo1.setEnabled(true);
            btnPathLif1.setEnabled(true);
        }
    }//GEN-LAST:event_rbtnDirectoryItemStateChanged

    private void rbtnManualItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rbtnManualItemStateChanged
        // Disables all four path fields and all four browse buttons, leaving only the open button
        // active.
        if (rbtnManual.isSelected()) {
            txtPathLif.setEnabled(false);
            txtPathInfo.setEnabled(false);
            txtPathDirectory.setEnabled(false);
            txtPathInfo1.setEnabled(false);
            
            btnPathInfo.setEnabled(false);
            btnPathLif.setEnabled(false);
            btnPathInfo1.setEnabled(false);
            btnPathLif1.setEnabled(false);
        }
    }//GEN-LAST:event_rbtnManualItemStateChanged

    private void btnOpenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnOpenMouseClicked
    }//GEN-LAST:event_btnOpenMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnOpen;
    /**
     * Browse button for the info path of the .lif option.
     */
    private javax.swing.JButton btnPathInfo;
    /**
     * Browse button for the info path of the Directory option.
     */
    private javax.swing.JButton btnPathInfo1;
    /**
     * Browse button for the .lif path.
     */
    private javax.swing.JButton btnPathLif;
    /**
     * Browse button for the directory path, as its placement beside txtPathDirectory shows.
     */
    private javax.swing.JButton btnPathLif1;
    /**
     * Keeps the three radio buttons mutually exclusive.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JPanel jPanel1;
    /**
     * Reminder text on the Manual row.
     */
    private javax.swing.JLabel lblManual;
    private javax.swing.JLabel lblPathInfo;
    private javax.swing.JLabel lblPathInfo1;
    private javax.swing.JLabel lblPathLif;
    private javax.swing.JLabel lblPathLif1;
    private javax.swing.JRadioButton rbtnDirectory;
    private javax.swing.JRadioButton rbtnLif;
    private javax.swing.JRadioButton rbtnManual;
    /**
     * Directory path, enabled only with the Directory option.
     */
    private javax.swing.JTextField txtPathDirectory;
    /**
     * Info path of the .lif option.
     */
    private javax.swing.JTextField txtPathInfo;
    /**
     * Info path of the Directory option.
     */
    private javax.swing.JTextField txtPathInfo1;
    /**
     * The .lif path, enabled only with the .lif option.
     */
    private javax.swing.JTextField txtPathLif;
    // End of variables declaration//GEN-END:variables
}
