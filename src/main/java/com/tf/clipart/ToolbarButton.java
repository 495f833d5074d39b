package com.tf.clipart;

import com.tf.common.control.TFToolBarButton;

/**
 * Button of the clip art tool bar. Its description is shown in the
 * status bar while the mouse is over it.
 */
class ToolbarButton extends TFToolBarButton {
    /** The tool bar which holds this button. */
    private final Toolbar toolBar;
    
	/**
	 * Not final, unlike toolBar: getDescription returns whatever it holds when hovered.
	 */
	String description;
	
    /**
     * The tooltip and the status bar description are separate texts; ButtonHoverListener shows
     * the description on hover.
     */
    public ToolbarButton(Toolbar toolBar, String toolTip, String description) {
        super();
        this.toolBar = toolBar;
        this.setToolTipText(toolTip);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
