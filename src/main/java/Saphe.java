/*
 * A window whose single large label takes files dragged onto it and starts the key dialog for
 * them. The constructor builds the label and then registers the frame as the drop listener for
 * that label. A drop stores the dropped list, opens and closes each file to check that it can be
 * read, and then opens a modal PasswordGUI with this frame as both parent and main window. Any
 * failure along the way shows an error box naming the exception type. Drag enter and exit switch
 * the panel behind the label between a highlight and a resting gray, and a drop restores the gray.
 */
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.JOptionPane;

import org.jdesktop.layout.GroupLayout;

public class Saphe extends javax.swing.JFrame implements DropTargetListener 
{  
    DropTarget dt;
    /**
     * The list from the most recent drop, kept for getFileList; it is replaced on every drop that
     * gets as far as reading the transfer data.
     */
    List fileList;
    
    /** Creates new form Saphe */
    public Saphe() 
    {
        initComponents();
        // Needs lblMain, so it must follow initComponents; dropping on the label then calls this
        // frame's drop method.
        dt = new DropTarget(lblMain, this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        lblMain = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Saphe - 1.0.2");
        lblMain.setFont(lblMain.getFont());
        lblMain.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblMain.setIcon(new javax.swing.ImageIcon(getClass().getResource("/saphe/resources/padlock.png")));
        lblMain.setText("Drop Files Here");
        lblMain.setToolTipText("Drag and drop files here in order to encrypt or decrypt them.");
        lblMain.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lblMain.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        lblMain.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                lblMainMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(lblMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(lblMain, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
        );
        lblMain.getAccessibleContext().setAccessibleName("");

        pack();
    }

    private void lblMainMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    public void drop(DropTargetDropEvent dtde)
    {
        Transferable tr = null;
        InputStream in = null;
                        
        // A drop does not fire dragExit, so the highlight from dragEnter is cleared here.
        lblMain.getParent().setBackground(new Color(238, 238, 238));
        
        try
        {
            tr = dtde.getTransferable();
            // The drop is accepted before its data is read; the file list is then taken in the
            // standard Java file-list flavor.
            dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
            
            fileList = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);

            try
            {
                // Check that every dropped file can be opened for reading
                for(int i = 0; i < fileList.size(); i++)
                {
                    in = new FileInputStream((File)fileList.get(i));
                    // Each stream is closed at once, because this loop only checks readability;
                    // for three files where the second cannot be opened, the loop stops there and
                    // no key dialog appears.
                    in.close();
                }
                
                // Because the dialog is modal and shows itself in its constructor, drop does not
                // return until that dialog is closed. An empty list passes the loop and still
                // opens it.
                new PasswordGUI(this, true, fileList, this);
            }
            catch (java.io.FileNotFoundException fnfe)
            {
                // Caught inside so it gets its own message; any other IOException, such as one
                // from close, falls through to the outer handler.
                JOptionPane.showMessageDialog(this, "A file not found exception " + 
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (NullPointerException npe)
        {
            JOptionPane.showMessageDialog(this, "A null pointer exception " +
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (IllegalArgumentException iae)
        {
            JOptionPane.showMessageDialog(this, "An illegal argument exception " +
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(this, "An IO exception " + 
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (UnsupportedFlavorException ufe)
        {
            JOptionPane.showMessageDialog(this, "A data flavour not " +
                    "supported exception occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            // Any other exception, such as a failed cast of the transfer data, ends here with a
            // generic message.
            JOptionPane.showMessageDialog(this, "An unknown exception " + 
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    public void dragEnter(DropTargetDragEvent dtde)
    {
        // Lights up the whole panel behind the label while a drag is over it, giving visible
        // feedback that the drop will be taken.
        lblMain.getParent().setBackground(new Color(198, 212, 232));
    }
    
    public void dragExit(DropTargetEvent dte)
    {
        lblMain.getParent().setBackground(new Color(238, 238, 238));
    }
    
    /**
     * The listener interface requires this method, but a drag moving or changing action needs no
     * response.
     */
    public void dragOver(DropTargetDragEvent dtde)
    {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public List getFileList()
    {
        // Null until the first drop reaches the transfer-data step.
        return fileList;
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) 
    {
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                // The frame is built and shown on the event thread, as Swing requires.
                new Saphe().setVisible(true);
            }
        });
    }

    // Variables declaration
    public javax.swing.JLabel lblMain;
    // End of variables declaration 
}
