/*
 * Builds the clip-art window's toolbar of eight buttons and a format chooser, and sends every
 * button press to TFClipArt.actionPerformed, with the button name as the action command.
 * BUTTON_NAMES and IMAGE_PATHS are parallel arrays, indexed like the resource tooltips and the
 * desc0 to desc7 descriptions. All buttons except exit start disabled, and setButtonEnabled turns
 * a button on or off by its action command.
 */
package com.tf.clipart;

import com.tf.common.control.TFComboBox;
import com.tf.common.control.TFToolBar;
import com.tf.common.control.TFToolBarButton;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.Resources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

public class Toolbar extends TFToolBar implements ActionListener {

    private static final String IMAGE_DIR = "com/tf/common/images/";

    private static final String[] IMAGE_PATHS = { IMAGE_DIR + "common_HistoryBack_18.gif",
            IMAGE_DIR + "common_HistoryForward_18.gif", IMAGE_DIR + "common_Up_18.gif",
            IMAGE_DIR + "clipart_PreviousCategory_18.gif", IMAGE_DIR + "clipart_NextCategory_18.gif",
            IMAGE_DIR + "clipart_InsertClipart_18.gif", IMAGE_DIR + "clipart_ClipPreview_18.gif",
            IMAGE_DIR + "common_Exit_18.gif" };

    /**
     * Action commands; their order must match IMAGE_PATHS, the tooltip list and the description
     * resource keys.
     */
    private static final String[] BUTTON_NAMES = { "back", "forward", "home", "prevCategory", "nextCategory", "insert", "view", "exit" };

    /** TFClipArt object. */
    TFClipArt clipArt;

    /** Resource. */
    private static Resources resources = Resources.getBundle("com.tf.clipart.resources.TFClipArtResource", Locale.getDefault(), Toolbar.class.getClassLoader());

    /** Formats. */
    private final String[] FORMATS = { "WMF", "GIF" };

    /** Format combo. */
    TFComboBox formatCombo = new TFComboBox(FORMATS);

    /**
     * Constructor.
     */
    public Toolbar(TFClipArt clipArt) {
        super();

        /* save */
        this.clipArt = clipArt;

        buildToolbar();
    }

    /**
     * Build toolbar.
     */
    private void buildToolbar() {

        /* configure */
        setFloatable(false);

        /* create buttons */
        String refs = resources.getString("clipArt.toolbar");
        StringTokenizer st = new StringTokenizer(refs, "|");
        // The resource string must hold at least as many "|"-separated labels as there are
        // buttons, or toolTips[i] below is out of range.
        String toolTips[] = new String[st.countTokens()];
        int i = 0;
        while (st.hasMoreTokens()) { // loop
            String elem = st.nextToken(); // extract
            toolTips[i++] = elem;
        }
        ButtonHoverListener hoverListener = new ButtonHoverListener(this);

        for (i = 0; i < BUTTON_NAMES.length; i++) { // loop
            // The description key is "clipArt.toolbar.desc" followed by the button index.
            ToolbarButton button = new ToolbarButton(this, toolTips[i], resources.getString("clipArt.toolbar.desc" + i));
            button.addActionListener(this);
            button.addMouseListener(hoverListener);
            button.setActionCommand(BUTTON_NAMES[i]);
            setButtonIcons(button, IMAGE_PATHS[i]);
            add(button);
            // only the exit button starts enabled
            if (i != 7) {
                button.setEnabled(false);
            }

            // Separators follow forward, home, nextCategory and view; the format combo comes after
            // the separator that follows nextCategory, with its maximum size pinned to its
            // preferred size so the toolbar does not stretch it.
            if (i == 1 || i == 2 || i == 4 || i == 6) { // icon group?
                addSeparator();
            }
            if (i == 4) {
                formatCombo.setMaximumSize(formatCombo.getPreferredSize());
                add(formatCombo);
            }
        }
        // The first selection is set before the item listener is added, so it does not fire a
        // format change.
        formatCombo.setSelectedItem(clipArt.getFormat());
        formatCombo.addItemListener(new FormatItemListener(this));

        /* configure */
        setBorder(BorderFactory.createEtchedBorder());
    }

    private void setButtonIcons(AbstractButton button, String path) {
        // IconLoader supplies three 18-pixel icons, in the order normal, rollover, disabled.
        Icon[] icons = IconLoader.getIcons(path, 18, getClass());
        button.setIcon(icons[0]);
        button.setRolloverIcon(icons[1]);
        button.setDisabledIcon(icons[2]);
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent e) {
        clipArt.actionPerformed(e);
    }

    /**
     * Checks only TFToolBarButton components, so the combo and separators are skipped; the first
     * button whose action command equals comm is changed, and an unknown name changes nothing.
     */
    public void setButtonEnabled(String comm, boolean flag) {

        JButton button = null;
        Component component = null;

        for (int i = 0; i < this.getComponentCount(); i++) {
            component = this.getComponent(i);
            if (component instanceof TFToolBarButton) {
                button = (JButton) component;
                if (button.getActionCommand().equals(comm)) {
                    button.setEnabled(flag);
                    break;
                }
            }
        }

    }

}
