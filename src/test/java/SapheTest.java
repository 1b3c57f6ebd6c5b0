/*
 * Tests the main window's drop handling by building a drop event by hand and handing it over on
 * the event thread. A list of readable files must open the key dialog holding that same list and
 * window; a list with a directory, or a drop of plain text, must show an error and no key dialog.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SapheTest
{
    Saphe saphe;

    @Before
    public void createWindow() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> saphe = new Saphe());
    }

    @After
    public void closeWindow() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> saphe.dispose());
    }

    /** Hands the transferable to the label's DropTarget on the event thread, as a real drop does. */
    void drop(Transferable transferable)
    {
        // Subclassing the event lets the test supply its own transferable, and the empty
        // acceptDrop means no real drag session is needed.
        DropTargetDropEvent event = new DropTargetDropEvent(saphe.dt.getDropTargetContext(),
            new Point(), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY)
        {
            public Transferable getTransferable()
            {
                return transferable;
            }

            public void acceptDrop(int dropAction)
            {
            }
        };
        // invokeLater leaves the test thread free to wait for the dialog or message box the drop
        // opens.
        SwingUtilities.invokeLater(() -> saphe.dt.drop(event));
    }

    /**
     * Offers only the file-list flavor and returns the given list whatever flavor is asked for.
     */
    static Transferable files(List files)
    {
        return new Transferable()
        {
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor)
            {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor)
            {
                return files;
            }
        };
    }

    static File tempFile() throws Exception
    {
        File file = File.createTempFile("saphe", ".txt");
        file.deleteOnExit();
        return file;
    }

    @Test
    public void dropOfReadableFilesOpensKeyDialogWithThem() throws Exception
    {
        List files = Arrays.asList(tempFile(), tempFile());
        drop(files(files));

        PasswordGUI dialog = (PasswordGUI)Dialogs.waitFor(PasswordGUI.class);
        // assertSame checks that the dialog's static fields hold the dropped list and window
        // objects themselves.
        assertSame(files, PasswordGUI.fileList);
        assertSame(saphe, PasswordGUI.mainGUI);
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    @Test
    public void dropsThatCannotBeOpenedShowAnErrorAndNoKeyDialog() throws Exception
    {
        File folder = Files.createTempDirectory("saphe").toFile();
        folder.deleteOnExit();
        // The directory in the list brings the not-found error even though the file before it is
        // readable.
        drop(files(Arrays.asList(tempFile(), folder)));
        assertEquals("A file not found exception occurred.", Dialogs.closeMessage());

        // StringSelection offers no file-list flavor, which leads to the unsupported-flavor error.
        drop(new StringSelection("plain text"));
        assertEquals("A data flavour not supported exception occurred.", Dialogs.closeMessage());

        // Flushes pending events so a key dialog opened by either drop would show before the
        // check.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Dialogs.showing(PasswordGUI.class).isEmpty());
    }
}
