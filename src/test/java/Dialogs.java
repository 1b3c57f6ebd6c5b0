import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Finds the windows and components that the program opens, so that tests can fill, read and close
 * them.
 */
class Dialogs
{
    /** Returns the components of the given type in and under the given one, in order. */
    static List find(Component component, Class type)
    {
        List found = new ArrayList();
        if(type.isInstance(component))
        {
            found.add(component);
        }
        if(component instanceof Container)
        {
            for(Component child : ((Container)component).getComponents())
            {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    /** Returns the components of the given type in all showing windows. */
    static List showing(Class type)
    {
        List found = new ArrayList();
        for(Window window : Window.getWindows())
        {
            if(window.isShowing())
            {
                found.addAll(find(window, type));
            }
        }
        return found;
    }

    /** Waits up to ten seconds for a showing component of the given type. */
    static Component waitFor(Class type) throws InterruptedException
    {
        for(int i = 0; i < 100; i++)
        {
            List found = showing(type);
            if(!found.isEmpty())
            {
                return (Component)found.get(0);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getName() + " is showing.");
    }

    /** Waits for a message box, closes it and returns its message. */
    static Object closeMessage() throws Exception
    {
        JOptionPane pane = (JOptionPane)waitFor(JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        return pane.getMessage();
    }
}
