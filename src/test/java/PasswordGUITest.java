/*
 * Runs the key dialog's main method, checks that exactly one copy shows, then presses the button
 * whose tooltip is Cancel and checks that no key dialog is left showing.
 */
import static org.junit.Assert.*;

import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PasswordGUITest
{
    @Test
    public void standaloneDialogShowsOnceAndStaysClosedAfterCancel() throws Exception
    {
        PasswordGUI.main(new String[0]);
        PasswordGUI dialog = (PasswordGUI)Dialogs.waitFor(PasswordGUI.class);
        // The empty task lets pending event-thread work finish, so a second dialog shown late
        // would be counted.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, Dialogs.showing(PasswordGUI.class).size());

        List buttons = Dialogs.find(dialog, JButton.class);
        for(Object button : buttons)
        {
            if("Cancel".equals(((JButton)button).getToolTipText()))
            {
                SwingUtilities.invokeAndWait(() -> ((JButton)button).doClick());
            }
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(Dialogs.showing(PasswordGUI.class).isEmpty());
    }
}
