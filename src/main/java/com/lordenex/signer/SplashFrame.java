/*
 * Lazily created singleton window shown during startup. It displays a logo and a loading
 * animation, swaps the animation for a small spinner once the application is up, and can show a
 * blocking error dialog that ends the process. Closing the window asks for confirmation. If
 * confirmed, it deletes the file named by javax.net.ssl.trustStore and exits. The constructor
 * makes the frame visible, so the first getInstance call opens the window.
 */
package com.lordenex.signer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SplashFrame extends JFrame {

    public static SplashFrame instance = null;
    JPanel contentPane;
    JLabel logoLabel = new JLabel();
    JLabel loadingLabel = new JLabel();
    JLabel spinnerLabel = new JLabel();


    /**
     * The first call builds and shows the frame, and later calls return the same instance.
     */
    public static SplashFrame getInstance() {
        if (instance == null) {
            instance = new SplashFrame();
        }
        return instance;
    }

    private SplashFrame() {
        try {

            // Code 3 is JFrame.EXIT_ON_CLOSE. The DO_NOTHING_ON_CLOSE call below replaces it, so
            // closing goes through the window listener instead.
            setDefaultCloseOperation(3);
            contentPane = (JPanel) getContentPane();
            // With a null layout, every label is placed by the absolute pixel bounds set below,
            // inside the 600 by 220 frame.
            contentPane.setLayout(null);
            contentPane.setBackground(Color.WHITE);
            setSize(new Dimension(600, 220));
            setTitle("Vadi Signer");
            setResizable(false);

            Image image = new ImageIcon(this.getClass().getResource("/images/sign_icon.png")).getImage();
            setIconImage(image);

            setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            addWindowListener(new WindowAdapter() {

                @Override
                public void windowClosing(WindowEvent e) {

                    // showOptionDialog returns the index of the chosen button, so 0 is the first
                    // option. Focus starts on the second option.
                    Object[] options = {"Evet", "Hayır"};
                    int n = JOptionPane.showOptionDialog(contentPane,
                            "Vadi Signer uygulamasını kapatmak istediğinize emin misiniz?",
                            "Uyarı",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options,
                            options[1]);

                    if (n == 0) {
                        try {
                            // Removes the downloaded trust store copy. If the property was never
                            // set, new File(null) throws, and the empty catch lets the exit go
                            // ahead.
                            String tempFilePath = System.getProperty("javax.net.ssl.trustStore");
                            File tempFile = new File(tempFilePath);
                            tempFile.delete();
                        } catch (Exception ex) {

                        }
                        System.exit(0);
                    }
                }
            });

            //JLabel 1
            ImageIcon logo = new ImageIcon(this.getClass().getResource("/images/vadi_logo.png"));
            logoLabel.setIcon(logo);
            logoLabel.setBounds(new Rectangle(10, 10, 500, 200));

            //JLabel 2
            Image imgLoading = new ImageIcon(this.getClass().getResource("/images/loading.gif")).getImage().getScaledInstance(130, 44, Image.SCALE_DEFAULT);
            loadingLabel.setIcon(new ImageIcon(imgLoading));
            // Sits in the top-right corner over the logo, whose bounds span x 10 to 510.
            loadingLabel.setBounds(new Rectangle(480, 10, 130, 44));

            //JLabel 3
            Image imgSpinner = new ImageIcon(this.getClass().getResource("/images/spinner.gif")).getImage().getScaledInstance(25, 25, Image.SCALE_DEFAULT);
            spinnerLabel.setIcon(new ImageIcon(imgSpinner));
            // Built now but added to the window only by showSpinner.
            spinnerLabel.setBounds(new Rectangle(570, 10, 25, 25));

            // loadingLabel is added before the logo, so it gets the lower index and paints above
            // the overlapping logo.
            contentPane.add(loadingLabel);
            contentPane.add(logoLabel);

            this.setLocationRelativeTo(null);
            this.setVisible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Swing event thread because it is called from the startup thread. setState(1) is
     * Frame.ICONIFIED, so the window is minimized once startup is done.
     */
    public void showSpinner() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               contentPane.remove(loadingLabel);
               contentPane.add(spinnerLabel);
               contentPane.repaint();
               SplashFrame.getInstance().setState(1);
            }
        });
    }

    /**
     * Runs on the caller's thread and blocks until the dialog closes. Choosing the single button,
     * index 0, ends the process. Closing the dialog returns -1, and the method then returns
     * normally.
     */
    public void showError(String message) {
        contentPane.remove(loadingLabel);
        contentPane.repaint();

        Object[] options = {"Tamam"};

        int n = JOptionPane.showOptionDialog(contentPane,
                message,
                "Hata",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[0]);

        if (n == 0) {
            System.exit(0);
        }

    }
}
