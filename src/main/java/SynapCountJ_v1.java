/*
 * Shows an ImageJ dialog where the user picks one of three ways to run the count, then hands off
 * to the chosen worker once the dialog is confirmed. The nested MainPanel holds three grouped
 * radio buttons. Each selection enables its own path fields and Browse buttons and disables the
 * rest, while manual mode shows a button that runs ImageJ's Open command. Each Browse click builds
 * a fresh JFileChooser, stores it in the outer chooser field (which the outer actionPerformed also
 * replaces) and copies the approved path into a text field. After showDialog returns, run reads
 * the selected radio and the field texts through MainPanel's getters, then calls Density.run or
 * LotesClass.LotesRun, passing true as the last argument for .lif input and false for a directory.
 */
import ij.IJ;
import ij.gui.GenericDialog;
import ij.plugin.PlugIn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/**
 * Serves both as the ImageJ plugin entry point through run and as a JPanel that can parent the
 * directory chooser opened by actionPerformed.
 */
public class SynapCountJ_v1 extends javax.swing.JPanel implements PlugIn, ActionListener {
   
    /**
     * Shared by actionPerformed and every Browse handler in MainPanel; each opening replaces it
     * with a new chooser, so it holds only the most recent one.
     */
    private JFileChooser chooser;
    /**
     * Dialog title handed to every chooser opened by this class and its inner panel.
     */
    private String choosertitle;
    /**
     * Path of the last directory approved in actionPerformed; it starts empty and is left
     * unchanged when the chooser is cancelled.
     */
    private String directory = "";

    /**
     * Blocks in showDialog until the user confirms or cancels, so the radio and text values read
     * afterwards are final; a cancel returns before any work starts.
     */
    public void run(String arg) {
        // A new panel for each run, so every invocation starts in manual mode with empty path
        // fields.
        MainPanel panelMain = new MainPanel();
        GenericDialog gdG  = new GenericDialog("SynapCountJ");
        gdG.add(panelMain);
        gdG.addMessage("");
        gdG.showDialog();
        if (gdG.wasCanceled()) {
            return;
        }
        // All three radios share one ButtonGroup, so at most one branch runs; manual mode is
        // preselected, so confirming without a change runs Density.
        if(panelMain.rbtnLif.isSelected()){
            LotesClass lotes = new LotesClass();
            // The path fields hold what was typed or last picked with Browse, and are passed on
            // unchecked, empty if nothing was given.
            lotes.LotesRun(panelMain.getTxtPathLif(), panelMain.getTxtPathInfo(),true);
        }
        else if(panelMain.rbtnManual.isSelected()){
            // Density receives the same arg that ImageJ passed to this plugin.
            Density manual = new Density();
            manual.run(arg);
        } else if (panelMain.rbtnDirectory.isSelected()){
            // Same call as the .lif branch, but reading the directory fields and passing false as
            // the last argument.
            LotesClass lotes = new LotesClass();
            lotes.LotesRun(panelMain.getTxtDirectory(), panelMain.getTxtInfoDirectory(),false);
        }
    }

    // Lets the user pick a directory and remembers its path.
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each call builds a new chooser that opens in the process working directory and lists
        // only directories, with the all-files filter turned off.
        chooser = new JFileChooser();
        chooser.setCurrentDirectory(new java.io.File("."));
        chooser.setDialogTitle(choosertitle);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        // The outer panel is the parent; only APPROVE_OPTION updates directory, and a cancel or an
        // error both report through IJ.error.
        int result = chooser.showOpenDialog(this);
        if (result == JFileChooser.APPROVE_OPTION){
            directory = chooser.getSelectedFile().getPath();
        } else {
            IJ.error("No Selection ");
        }
    }
    
    /**
     * Non-static, so its handlers can read and replace the outer chooser and choosertitle; run
     * keeps the instance after the dialog closes so it can read the paths.
     */
    public class MainPanel extends javax.swing.JPanel {

        public MainPanel() {
            initComponents();
        
       }
         /**
          * Builds the widgets, wires their listeners and lays them out; the order of the steps
          * below decides the starting state.
          */
         private void initComponents() {
             buttonGroup = new javax.swing.ButtonGroup();
             jPanel1 = new javax.swing.JPanel();
             rbtnLif = new javax.swing.JRadioButton();
             rbtnDirectory = new javax.swing.JRadioButton();
             rbtnManual = new javax.swing.JRadioButton();
             lblPathLif = new javax.swing.JLabel();
             lblPathInfo = new javax.swing.JLabel();
             txtPathInfo = new javax.swing.JTextField();
             txtPathLif = new javax.swing.JTextField();
             btnPathLif = new javax.swing.JButton();
             btnPathInfo = new javax.swing.JButton();
             lblPathDirectory = new javax.swing.JLabel();
             lblPathInfoDirectory = new javax.swing.JLabel();
             txtPathInfoDirectory = new javax.swing.JTextField();
             txtPathDirectory = new javax.swing.JTextField();
             btnPathDirectory = new javax.swing.JButton();
             btnPathInfoDirectory = new javax.swing.JButton();
             lblManual = new javax.swing.JLabel();
             btnOpen = new javax.swing.JButton();

             // The path fields and Browse buttons start disabled to match manual mode. The manual
             // radio is selected before its item listener is added, so rbtnManualItemStateChanged
             // never runs for that first selection.
             txtPathLif.setEnabled(false);

             txtPathInfo.setEnabled(false);

             txtPathInfoDirectory.setEnabled(false);

             txtPathDirectory.setEnabled(false);

             btnPathLif.setEnabled(false);

             btnPathInfo.setEnabled(false);

             btnPathInfoDirectory.setEnabled(false);

             btnPathDirectory.setEnabled(false);

             jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Choose one option"));

             // Because all three radios are in one group, selecting one deselects the previous
             // one, which fires item events for both; each handler checks isSelected so only the
             // newly chosen mode acts.
             buttonGroup.add(rbtnLif);
             rbtnLif.setText("File .lif (Leica Files)");
             rbtnLif.addItemListener(new java.awt.event.ItemListener() {
                 public void itemStateChanged(java.awt.event.ItemEvent evt) {
                     rbtnLifItemStateChanged(evt);
                 }
             });

             buttonGroup.add(rbtnDirectory);
             rbtnDirectory.setText("Directory (Tif files)");
             rbtnDirectory.addItemListener(new java.awt.event.ItemListener() {
                 public void itemStateChanged(java.awt.event.ItemEvent evt) {
                     rbtnDirectoryItemStateChanged(evt);
                 }
             });

             buttonGroup.add(rbtnManual);
             // Selected before addItemListener below, so no handler fires here and lblManual and
             // btnOpen keep their default visible state.
             rbtnManual.setSelected(true);
             rbtnManual.setText("Inidividual");
             rbtnManual.addItemListener(new java.awt.event.ItemListener() {
                 public void itemStateChanged(java.awt.event.ItemEvent evt) {
                     rbtnManualItemStateChanged(evt);
                 }
             });

             lblPathLif.setText("Path file \".lif\": ");

             lblPathInfo.setText("Path file Info:");

             btnPathLif.setText("Browse");
             // The Browse buttons react through mouseClicked, not an ActionListener. Mouse
             // listeners still fire on a disabled Swing button, which is why each handler first
             // checks isEnabled.
             btnPathLif.addMouseListener(new java.awt.event.MouseAdapter() {
                 public void mouseClicked(java.awt.event.MouseEvent evt) {
                     btnPathLifMouseClicked(evt);
                 }
             });

             btnPathInfo.setText("Browse");
             btnPathInfo.addMouseListener(new java.awt.event.MouseAdapter() {
                 public void mouseClicked(java.awt.event.MouseEvent evt) {
                     btnPathInfoMouseClicked(evt);
                 }
             });

             lblPathDirectory.setText("Path directory:");

             lblPathInfoDirectory.setText("Path file Info:");

             btnPathDirectory.setText("Browse");
             btnPathDirectory.addMouseListener(new java.awt.event.MouseAdapter() {
                 public void mouseClicked(java.awt.event.MouseEvent evt) {
                     btnDirectoryMouseClicked(evt);
                 }
             });

             btnPathInfoDirectory.setText("Browse");
             // Reuses the .lif Info handler; that handler picks the target field from the selected
             // radio button, not from which button was clicked.
             btnPathInfoDirectory.addMouseListener(new java.awt.event.MouseAdapter() {
                 public void mouseClicked(java.awt.event.MouseEvent evt) {
                     btnPathInfoMouseClicked(evt);
                 }
             });

             lblManual.setText("Remind: must be open two images.");

             btnOpen.setText("Open Images");
             // This button is only hidden outside manual mode and never disabled, so its handler's
             // isEnabled check passes whenever it can be clicked.
             btnOpen.addMouseListener(new java.awt.event.MouseAdapter() {
                 public void mouseClicked(java.awt.event.MouseEvent evt) {
                     btnOpenMouseClicked(evt);
                 }
             });

             // Horizontally there are two columns: labels and the manual radio first, then either
             // the reminder with Open or the four path fields beside their Browse buttons. Fields
             // prefer 393 px and may grow to Short.MAX_VALUE, so extra width goes to them. The
             // .lif and directory radios sit in their own group, padded by a fixed 513 px gap.
             javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
             jPanel1.setLayout(jPanel1Layout);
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
                                                             .addComponent(lblPathInfoDirectory)
                                                             .addComponent(lblPathDirectory)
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
                                                                             .addComponent(txtPathInfoDirectory, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                                                                             .addComponent(txtPathDirectory, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE)
                                                                             .addComponent(txtPathLif, javax.swing.GroupLayout.DEFAULT_SIZE, 393, Short.MAX_VALUE))
                                                                     .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                                     .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                             .addComponent(btnPathLif)
                                                                             .addComponent(btnPathInfo)
                                                                             .addComponent(btnPathDirectory)
                                                                             .addComponent(btnPathInfoDirectory))
                                                             ))))
                                     .addContainerGap())
             );
             // Vertically the rows run manual, .lif radio, .lif path, .lif Info, directory radio,
             // directory path, directory Info, each 18 px apart. BASELINE groups line up the
             // label, field and button text, and the top gap (preferred 15, max Short.MAX_VALUE)
             // with TRAILING alignment pushes the rows down when the panel is taller.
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
                                             .addComponent(lblPathDirectory)
                                             .addComponent(txtPathDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                             .addComponent(btnPathDirectory))
                                     .addGap(18, 18, 18)
                                     .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                             .addComponent(lblPathInfoDirectory)
                                             .addComponent(txtPathInfoDirectory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                             .addComponent(btnPathInfoDirectory))
                                     .addContainerGap())
             );

             // Stretches jPanel1 across the width between container gaps but keeps it at preferred
             // height, giving any spare height to the gap below.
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
         }

         /**
          * Lets the user pick a single file through LifFileFilter, starting in the working
          * directory; a cancelled chooser leaves both fields unchanged.
          */
         private void btnPathLifMouseClicked(java.awt.event.MouseEvent evt) {
             if (btnPathLif.isEnabled()) {
                 chooser = new JFileChooser();
                 chooser.setCurrentDirectory(new java.io.File("."));
                 chooser.setDialogTitle(choosertitle);
                 chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                 chooser.addChoosableFileFilter(new LifFileFilter());
                 chooser.setAcceptAllFileFilterUsed(false);

                 int result = chooser.showOpenDialog(this);
                 if (result == JFileChooser.APPROVE_OPTION) {
                     String dir = chooser.getSelectedFile().getPath();
                     // The target field follows the selected radio button; with manual selected,
                     // nothing is written.
                     if (rbtnLif.isSelected()) {
                         txtPathLif.setText(dir);
                     } else if (rbtnDirectory.isSelected()) {
                         txtPathDirectory.setText(dir);
                     }
                 }
             }
         }
        
         /**
          * Lets the user pick an Info file through XmlFileFilter. The result goes to txtPathInfo
          * in .lif mode and to txtPathInfoDirectory in directory mode.
          */
         private void btnPathInfoMouseClicked(java.awt.event.MouseEvent evt) {
             // Both Info buttons reach this handler, and each path mode enables only one of them,
             // so the OR lets the enabled one through; in manual mode both are disabled and the
             // click is ignored.
             if (btnPathInfo.isEnabled() || btnPathInfoDirectory.isEnabled()) {
                 
                 chooser = new JFileChooser();
                 chooser.setCurrentDirectory(new java.io.File("."));
                 chooser.setDialogTitle(choosertitle);
                 chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                 chooser.addChoosableFileFilter(new XmlFileFilter());
                 chooser.setAcceptAllFileFilterUsed(false);

                 // Parented to this panel so the chooser opens over the dialog; only
                 // APPROVE_OPTION changes a field.
                 int result = chooser.showOpenDialog(this);
                 if (result == JFileChooser.APPROVE_OPTION) {
                     String dir = chooser.getSelectedFile().getPath();
                     if (rbtnLif.isSelected()) {
                         txtPathInfo.setText(dir);
                     } else if (rbtnDirectory.isSelected()) {
                         txtPathInfoDirectory.setText(dir);
                     }

            }
        }
    }

        /**
         * Item events arrive on both selection and deselection; without the isSelected guard, this
         * radio's deselection event could reapply the .lif state after another mode was chosen.
         */
        private void rbtnLifItemStateChanged(java.awt.event.ItemEvent evt) {
            if (rbtnLif.isSelected()) {
                // Enables the .lif path and Info fields with their Browse buttons, disables the
                // directory pair, and hides the manual reminder and Open button. Text already in
                // any field is kept, so switching back shows the earlier paths.
                txtPathLif.setEnabled(true);
                txtPathInfo.setEnabled(true);
                txtPathDirectory.setEnabled(false);
                txtPathInfoDirectory.setEnabled(false);
                btnPathInfo.setEnabled(true);
                btnPathLif.setEnabled(true);
                btnPathInfoDirectory.setEnabled(false);
                btnPathDirectory.setEnabled(false);
                lblManual.setVisible(false);
                btnOpen.setVisible(false);
             }
        }

        /**
         * Mirrors the .lif handler: only the directory path and Info controls become usable, and
         * the manual controls are hidden.
         */
        private void rbtnDirectoryItemStateChanged(java.awt.event.ItemEvent evt) {
            if (rbtnDirectory.isSelected()) {
                txtPathLif.setEnabled(false);
                txtPathInfo.setEnabled(false);
                txtPathDirectory.setEnabled(true);
                txtPathInfoDirectory.setEnabled(true);
                btnPathInfo.setEnabled(false);
                btnPathLif.setEnabled(false);
                btnPathInfoDirectory.setEnabled(true);
                btnPathDirectory.setEnabled(true);
                lblManual.setVisible(false);
                btnOpen.setVisible(false);
            }
        }

        /**
         * Disables all four path fields and Browse buttons without clearing their text, and shows
         * the reminder and Open button again.
         */
        private void rbtnManualItemStateChanged(java.awt.event.ItemEvent evt) {
            if (rbtnManual.isSelected()) {
                txtPathLif.setEnabled(false);
                txtPathInfo.setEnabled(false);
                txtPathDirectory.setEnabled(false);
                txtPathInfoDirectory.setEnabled(false);
                btnPathInfo.setEnabled(false);
                btnPathLif.setEnabled(false);
                btnPathInfoDirectory.setEnabled(false);
                btnPathDirectory.setEnabled(false);
                lblManual.setVisible(true);
                btnOpen.setVisible(true);
            }
        }

        /**
         * Runs ImageJ's Open command while the dialog is still up, so images can be opened before
         * run hands off to Density.
         */
        private void btnOpenMouseClicked(java.awt.event.MouseEvent evt) {
            if(btnOpen.isEnabled()){
                IJ.run("Open...");
            }
        }

        /**
         * Picks a directory rather than a file and always writes it to txtPathDirectory; this
         * button is enabled only in directory mode.
         */
        private void btnDirectoryMouseClicked(java.awt.event.MouseEvent evt) {
            if (btnPathDirectory.isEnabled()) {
                chooser = new JFileChooser();
                chooser.setCurrentDirectory(new java.io.File("."));
                chooser.setDialogTitle(choosertitle);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setAcceptAllFileFilterUsed(false);

                int result = chooser.showOpenDialog(this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String dir = chooser.getSelectedFile().getPath();
                    txtPathDirectory.setText(dir);
                }
            }
        }
         
        /**
         * Each getter returns the field's current text, which may be empty or left over from an
         * earlier mode; run calls only the pair for the chosen mode.
         */
        public String getTxtPathInfo(){
            return txtPathInfo.getText();
        }
        
        public String getTxtPathLif(){
            return txtPathLif.getText();
        }
        
        public String getTxtInfoDirectory(){
            return txtPathInfoDirectory.getText();
        }
        
        public String getTxtDirectory(){
            return txtPathDirectory.getText();
        }
         
        // Variables declaration
        private javax.swing.JButton btnOpen;
        /**
         * Browse button for the .lif Info file; it and btnPathInfoDirectory share one click
         * handler.
         */
        private javax.swing.JButton btnPathInfo;
        private javax.swing.JButton btnPathInfoDirectory;
        private javax.swing.JButton btnPathLif;
        private javax.swing.JButton btnPathDirectory;
        /**
         * Groups the three mode radios so that at most one is selected.
         */
        private javax.swing.ButtonGroup buttonGroup;
        private javax.swing.JPanel jPanel1;
        /**
         * Reminder label shown, along with btnOpen, only in manual mode.
         */
        private javax.swing.JLabel lblManual;
        private javax.swing.JLabel lblPathInfo;
        private javax.swing.JLabel lblPathInfoDirectory;
        private javax.swing.JLabel lblPathLif;
        private javax.swing.JLabel lblPathDirectory;
        private javax.swing.JRadioButton rbtnDirectory;
        private javax.swing.JRadioButton rbtnLif;
        private javax.swing.JRadioButton rbtnManual;
        private javax.swing.JTextField txtPathDirectory;
        private javax.swing.JTextField txtPathInfo;
        private javax.swing.JTextField txtPathInfoDirectory;
        private javax.swing.JTextField txtPathLif;
        // End of variables declaration
    
    }
}
