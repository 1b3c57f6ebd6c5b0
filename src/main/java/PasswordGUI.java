/*
 * Shows a small dialog that asks for a key twice and, when both entries match, hands the file
 * list, the main window, the dialog itself and the key characters to a new ProcessFile before
 * closing. The constructor builds the widgets, stores the list and window in static fields, makes
 * the tick button the Enter default and then shows the dialog. Cancel or a window close disposes
 * the dialog with nothing handed on, and a mismatch leaves it open with a warning. Hover listeners
 * switch each button between an etched border and a plain two-pixel padding.
 */
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PasswordGUI extends javax.swing.JDialog {
    Transferable tr;
    /**
     * These are static, so every instance shares them: each constructor overwrites them, and
     * main() reads whatever an earlier constructor stored, or null if none has run.
     */
    static List fileList;
    static JFrame mainGUI;
    
    /** Creates new form PasswordGUI */
    public PasswordGUI(java.awt.Frame parent, boolean modal, List fileList, JFrame mainGUI) {
        super(parent, modal);
               
        // Must come before anything else in the constructor, because the button and password
        // fields stay null until it creates them.
        initComponents();
        
        pwdPassword1.enableInputMethods(true);
        pwdPassword2.enableInputMethods(true);

        this.fileList = fileList;
        this.mainGUI = mainGUI;
        // Pressing Enter in either password field fires the tick button, so typing the key twice
        // and hitting Enter runs the match check.
        getRootPane().setDefaultButton(btnEncryptDecrypt);
        
        pwdPassword1.enableInputMethods(true);
        pwdPassword2.enableInputMethods(true);
        
        // For a modal dialog, setVisible(true) blocks until the dialog is disposed, so the lines
        // after it and the caller's constructor call only finish once Cancel, a match, or a window
        // close has ended the dialog.
        this.setVisible(true);
        toFront();
                              	    
       	pwdPassword1.enableInputMethods(true);
        pwdPassword2.enableInputMethods(true);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        lblEnterKey = new JLabel();
        btnEncryptDecrypt = new JButton();
        btnCancel = new JButton();
        pwdPassword1 = new JPasswordField();
        pwdPassword2 = new JPasswordField();
        lblConfirmKey = new JLabel();

        // Closing the window disposes the dialog the same way Cancel does, and does not end the
        // application; the listener in main() adds the exit.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Enter Key");
        lblEnterKey.setText("Enter Key");

        // The icon is loaded from the classpath, so the image must exist at this exact path or
        // building the form fails.
        btnEncryptDecrypt.setIcon(new ImageIcon(getClass().getResource("/saphe/resources/tick.png")));
        btnEncryptDecrypt.setToolTipText("Encrypt/Decrypt");
        // Matches the padding that the mouse-exit handler restores, so the button keeps its size
        // when the etched hover border comes and goes.
        btnEncryptDecrypt.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        btnEncryptDecrypt.setHorizontalTextPosition(SwingConstants.CENTER);
        btnEncryptDecrypt.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnEncryptDecrypt.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                btnEncryptDecryptMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                btnEncryptDecryptMouseEntered(evt);
            }
        });

        btnEncryptDecrypt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEncryptDecryptActionPerformed(evt);
            }
        });

        btnCancel.setIcon(new ImageIcon(getClass().getResource("/saphe/resources/error.png")));
        btnCancel.setToolTipText("Cancel");
        btnCancel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        btnCancel.setHorizontalTextPosition(SwingConstants.CENTER);
        btnCancel.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnCancel.addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent evt) {
                btnCancelMouseExited(evt);
            }

            public void mouseEntered(MouseEvent evt) {
                btnCancelMouseEntered(evt);
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        lblConfirmKey.setText("Confirm Key");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the two labels share one right-aligned column and the two fields share a
        // column that starts at 231 pixels and grows with the dialog; the buttons sit on their own
        // row with a fixed 18-pixel gap, aligned to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, lblEnterKey)
                            .add(GroupLayout.TRAILING, lblConfirmKey))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(pwdPassword2, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)
                            .add(pwdPassword1, GroupLayout.DEFAULT_SIZE, 231, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(btnCancel)
                        .add(18, 18, 18)
                        .add(btnEncryptDecrypt)))
                .addContainerGap())
        );
        // Vertically, each label shares a baseline with its field, the button row follows, and the
        // stretchable bottom gap takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblEnterKey)
                    .add(pwdPassword1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lblConfirmKey)
                    .add(pwdPassword2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(btnCancel)
                    .add(btnEncryptDecrypt))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void btnCancelActionPerformed(ActionEvent evt)
    {
        // Leaves without creating a ProcessFile, so the dropped files are left untouched.
        this.dispose();
    }

    private void btnCancelMouseEntered(MouseEvent evt)
    {
        // Hover feedback only; the exit handler below restores the original two-pixel padding.
        btnCancel.setBorder(new EtchedBorder());
    }

    private void btnCancelMouseExited(MouseEvent evt)
    {
        btnCancel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    private void btnEncryptDecryptMouseEntered(MouseEvent evt)
    {
        btnEncryptDecrypt.setBorder(new EtchedBorder());
    }

    private void btnEncryptDecryptMouseExited(MouseEvent evt)
    {
        btnEncryptDecrypt.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    }

    private void btnEncryptDecryptActionPerformed(ActionEvent evt)
    {
        // Both fields are copied into Strings only to compare their contents; for example "abc"
        // and "abc" match, and two empty fields also count as a match, so an empty key is let
        // through.
        String password1 = new String(pwdPassword1.getPassword());
        String password2 = new String(pwdPassword2.getPassword());
        
        if(password1.equals(password2))
        {
            // The key is read from the field again rather than taken from password1, so
            // ProcessFile gets a char array of its own; the thread name, list and window are
            // passed just as the constructor stored them.
            new ProcessFile("Process File Thread", fileList, mainGUI, this, 
                pwdPassword1.getPassword());
        
            // Disposing after the hand-off also lets a blocked modal constructor call return to
            // its caller.
            this.dispose();
        }
        else
        {
            // The dialog stays open with both entries kept, so the user can correct either field
            // and try again.
            JOptionPane.showMessageDialog(mainGUI, 
                    "Entered keys do not match. Please try again.");
        }
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
    {
        // Standalone launch on the event thread, using a throwaway parent frame and the static
        // list and window, which hold whatever an earlier constructor stored.
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                // Non-modal, so that the constructor returns at once and the listener below is
                // in place before the dialog can be closed.
                PasswordGUI dialog = new PasswordGUI(new javax.swing.JFrame(), 
                    false, fileList, mainGUI);
                    
                dialog.addWindowListener(new java.awt.event.WindowAdapter() 
                {
                    public void windowClosing(java.awt.event.WindowEvent e) 
                    {
                        // Without this, disposing the standalone dialog would leave the JVM
                        // running.
                        System.exit(0);
                    }
                });
                            
                dialog.setVisible(true);
            }
        });
    }
    
    // Variables declaration
    private JButton btnCancel;
    private JButton btnEncryptDecrypt;
    private JLabel lblEnterKey;
    private JLabel lblConfirmKey;
    private JPasswordField pwdPassword1;
    private JPasswordField pwdPassword2;
    // End of variables declaration 
}
