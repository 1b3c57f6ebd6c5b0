import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Encrypts or decrypts the dropped files in place on its own thread. AES in CTR mode with a fixed
 * IV XORs each file with the same key stream for the same key, so a second run restores the
 * original bytes, and every file keeps its length.
 */
public class ProcessFile extends Thread
{
    List fileList;
    JFrame mainGUI;
    char[] key;

    /** Starts the thread at once; the callers never call start. */
    public ProcessFile(String name, List fileList, JFrame mainGUI, JDialog dialog, char[] key)
    {
        super(name);
        this.fileList = fileList;
        this.mainGUI = mainGUI;
        this.key = key;
        start();
    }

    public void run()
    {
        // The key dialog started on its own has no files to process.
        if(fileList == null)
        {
            return;
        }

        try
        {
            SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(
                new String(key).getBytes(StandardCharsets.UTF_8)), "AES");
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            byte[] buffer = new byte[8192];

            // The first file that cannot be read or written stops the loop; later files stay as
            // they are.
            for(int i = 0; i < fileList.size(); i++)
            {
                cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(new byte[16]));
                RandomAccessFile file = new RandomAccessFile((File)fileList.get(i), "rw");
                try
                {
                    int read;
                    // Each block is written back over the bytes it was read from.
                    while((read = file.read(buffer)) > 0)
                    {
                        file.seek(file.getFilePointer() - read);
                        file.write(cipher.update(buffer, 0, read));
                    }
                }
                finally
                {
                    file.close();
                }
            }

            JOptionPane.showMessageDialog(mainGUI, "All files have been processed.");
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(mainGUI, "An IO exception " + 
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(mainGUI, "An unknown exception " + 
                    "occurred.", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
