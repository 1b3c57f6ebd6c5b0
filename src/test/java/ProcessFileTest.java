/*
 * Drives ProcessFile through the key dialog on two temporary files: a short text and 20001 seeded
 * random bytes. Each test builds a main window and fresh files, fills both key fields, presses the
 * default button and reads the message box that follows. The tests check that the same key twice
 * restores the bytes with lengths kept, that other keys or mismatched entries do not, that an
 * unopenable entry stops the run, and that a null list shows no message.
 */
import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProcessFileTest
{
    static final String DONE = "All files have been processed.";

    Saphe saphe;
    PasswordGUI dialog;
    File text;
    File binary;
    byte[] textBytes = "A plain text file.\nIts second line.\n".getBytes();
    /**
     * 20001 bytes fill two 8192-byte buffers in ProcessFile plus a partial one (20001 = 2 × 8192 +
     * 3617), and 20001 is not a multiple of the 16-byte AES block.
     */
    byte[] binaryBytes = new byte[20001];

    @Before
    public void createFiles() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> saphe = new Saphe());
        text = File.createTempFile("saphe", ".txt");
        binary = File.createTempFile("saphe", ".bin");
        // A fixed seed gives the same content on every run.
        new Random(1).nextBytes(binaryBytes);
        Files.write(text.toPath(), textBytes);
        Files.write(binary.toPath(), binaryBytes);
    }

    @After
    public void deleteFiles() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> saphe.dispose());
        text.delete();
        binary.delete();
    }

    /** Opens a non-modal key dialog over the files and enters both keys. */
    void open(List files, String key, String confirm) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> dialog = new PasswordGUI(saphe, false, files, saphe));
        // Takes the first two password fields in component order, so the key goes to the first and
        // the confirmation to the second.
        List fields = Dialogs.find(dialog, JPasswordField.class);
        ((JPasswordField)fields.get(0)).setText(key);
        ((JPasswordField)fields.get(1)).setText(confirm);
    }

    /** As open, then presses the dialog's default button, as Enter does. */
    void enter(List files, String key, String confirm) throws Exception
    {
        open(files, key, confirm);
        // Queued with invokeLater so the test does not wait on the click, whose handler may open a
        // modal message box that holds the event thread until closed.
        SwingUtilities.invokeLater(() -> dialog.getRootPane().getDefaultButton().doClick());
    }

    /** As enter, then returns the message that follows. */
    Object press(List files, String key, String confirm) throws Exception
    {
        enter(files, key, confirm);
        return Dialogs.closeMessage();
    }

    Object press(String key, String confirm) throws Exception
    {
        return press(Arrays.asList(text, binary), key, confirm);
    }

    byte[] read(File file) throws Exception
    {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void sameKeyTwiceEncryptsThenRestores() throws Exception
    {
        assertEquals(DONE, press("secret1", "secret1"));
        // Matching keys close the dialog.
        assertFalse(dialog.isShowing());
        // CTR mode without padding writes back as many bytes as it reads, so lengths stay the
        // same.
        assertEquals(textBytes.length, read(text).length);
        assertEquals(binaryBytes.length, read(binary).length);
        assertFalse(Arrays.equals(textBytes, read(text)));
        assertFalse(Arrays.equals(binaryBytes, read(binary)));

        // The same key gives the same key stream, and XORing it again restores both files.
        assertEquals(DONE, press("secret1", "secret1"));
        assertArrayEquals(textBytes, read(text));
        assertArrayEquals(binaryBytes, read(binary));
    }

    /**
     * Uses the real mouse: a right click that must leave the dialog open, then one left click
     * whose run must change the file; two runs would have restored it.
     */
    @Test
    public void oneRealClickProcessesOnceAndOtherButtonsNothing() throws Exception
    {
        open(Arrays.asList(text), "k", "k");
        JButton button = dialog.getRootPane().getDefaultButton();
        Point point = button.getLocationOnScreen();
        Robot robot = new Robot();
        robot.mouseMove(point.x + button.getWidth() / 2, point.y + button.getHeight() / 2);
        for(int mask : new int[] { InputEvent.BUTTON3_DOWN_MASK, InputEvent.BUTTON1_DOWN_MASK })
        {
            assertTrue(dialog.isShowing());
            robot.mousePress(mask);
            robot.mouseRelease(mask);
            // Lets the event queue handle each click before the next check.
            robot.waitForIdle();
        }
        assertEquals(DONE, Dialogs.closeMessage());
        assertFalse(Arrays.equals(textBytes, read(text)));
    }

    @Test
    public void wrongOrMismatchedKeysDoNotRestore() throws Exception
    {
        assertEquals(DONE, press("secret1", "secret1"));
        // Two different key streams are applied, so the second run cannot restore the originals.
        assertEquals(DONE, press("secret2", "secret2"));
        assertFalse(Arrays.equals(textBytes, read(text)));
        assertFalse(Arrays.equals(binaryBytes, read(binary)));

        byte[] before = read(text);
        // A mismatch shows its message, keeps the dialog open and must leave the files untouched.
        assertEquals("Entered keys do not match. Please try again.", press("secret2", "secret3"));
        assertTrue(dialog.isShowing());
        assertArrayEquals(before, read(text));
        // The dialog stays open after the mismatch, so the test closes it itself.
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    @Test
    public void fileThatCannotBeWrittenStopsTheRun() throws Exception
    {
        File folder = Files.createTempDirectory("saphe").toFile();
        folder.deleteOnExit();
        // RandomAccessFile cannot open a directory in rw mode, so the first entry fails and the
        // text file after it is never reached.
        assertEquals("An IO exception occurred.", press(Arrays.asList(folder, text), "k", "k"));
        assertArrayEquals(textBytes, read(text));
    }

    @Test
    public void noFileListProcessesNothing() throws Exception
    {
        // The key dialog started on its own hands ProcessFile a null list.
        enter(null, "k", "k");
        // Flushes the click queued by enter before looking for the worker thread.
        SwingUtilities.invokeAndWait(() -> { });
        for(Thread thread : Thread.getAllStackTraces().keySet())
        {
            if("Process File Thread".equals(thread.getName()))
            {
                // Waits up to ten seconds for the thread, so a late message box would already show
                // before the check.
                thread.join(10000);
            }
        }
        assertTrue(Dialogs.showing(JOptionPane.class).isEmpty());
    }
}
