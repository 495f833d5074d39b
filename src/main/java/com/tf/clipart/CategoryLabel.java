package com.tf.clipart;

import com.tf.common.control.TFToolBarButton;

/**
 * Category button of the clip art tool bar. Its description is shown in the
 * status bar while the mouse is over it.
 */
class CategoryLabel extends TFToolBarButton {
    /** The tool bar which holds this button. */
    private final Toolbar toolBar;
    
	String description;
	
    /**
     * The tooltip and the status bar description are separate texts; CategoryHoverListener shows
     * the description on hover.
     */
    public CategoryLabel(Toolbar toolBar, String toolTip, String description) {
        super();
        this.toolBar = toolBar;
        this.setToolTipText(toolTip);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
