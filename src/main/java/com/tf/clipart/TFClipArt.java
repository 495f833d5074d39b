/*
 * Clip art browser dialog. The constructor reads category names, labels and image counts from the
 * resource bundle, then places the image panel in a scroll pane with a tool bar above and a status
 * bar below. It registers key and window listeners and then shows itself. Moves between categories
 * go through showImage, which also enables or disables tool bar buttons, while two stacks of
 * Positions hold the back and forward history. Clip art bytes come from a local category zip, else
 * from the applet code base, else after a download, and inserted data goes to each registered
 * ClipArtListener.
 */
package com.tf.clipart;

import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class TFClipArt extends JDialog implements ActionListener, KeyListener {

	/**
	 * This is passed to new Cursor as a cursor type and has the same value as Cursor.WAIT_CURSOR.
	 */
	public static final int WAIT_CURSOR = 3;
	
	public static final int SCROLL_SPACING = 5;
	public static final int ROW_GAP = 4;
	public static final int CELL_WIDTH = 76;
	
	final int CELL_MARGIN = 17;
	final int CELL_HEIGHT = 24;
	
	/**
	 * showImage and buildLayout build an image path as IMAGE_PATH plus the category name plus
	 * ".png".
	 */
	public static String IMAGE_PATH = "com/tf/clipart/images/";
	public static String RESOURCE_PATH = "com/tf/clipart/resources/";
	
	/** The swing component which paints clip art images */
	ImagePanel imagePanel;
	
	/** Scrollbar located on the right side of the image panel */
	JScrollBar scrollBar;

	/** infoBar located at the bottom of the Clip Art window */
	StatusPanel infoBar = new StatusPanel(this);
	
	/** The tool bar  */
	Toolbar toolBar;
	
	/** List of the categories */
	Vector categories = new Vector();
	
	/** Back history */
	Stack backHistory = new Stack();
	
	/** Forward history */
	Stack forwardHistory = new Stack();
  
  	/** List of registered listeners */
  	public Vector listeners = new Vector();
  
	/** frame(or window) which invoked this clip art window */
	Frame parentFrame = null;
  
	/** Whether the window is closed after inserting a clip art or not */
	boolean closeOnInsert = false;
	
	/**
	 * Uses this class's own loader so the bundle is found beside the clip art classes.
	 */
	private static com.tf.common.util.Resources resources =
		com.tf.common.util.Resources.getBundle(
			"com.tf.clipart.resources.TFClipArtResource",
			Locale.getDefault(),
			TFClipArt.class.getClassLoader());
	
	/**
	 * Static, so a format chosen in one window stays in effect for later windows loaded by the
	 * same class loader. setFormat writes to it through this.
	 */
	private static String format = "WMF";
	
	/**
	 * Bytes and type of the last inserted clip art, set by insertClipArt. imageType stays -1 until
	 * the first insert.
	 */
	byte[] imageData = null;
	int imageType = -1;
	
	String getFormat() {
		return format;
	}
	
	void setFormat(String format) {
		this.format = format;
	}
	
	/** Constructor of ClipArt */
	public TFClipArt(Frame parent, boolean modal, com.tf.xcom.clipart.event.ClipArtListener l, boolean closeOnInsert) {
	    
		super(parent, modal);

		// Any failure during setup is printed and swallowed, so the caller still gets the object
		// even if show was never reached.
		try	{
			// parentFrame is used later for wait cursors, the preview owner and the search for the
			// applet code base.
			if(parent != null)
				parentFrame = parent;
			else
				parentFrame = (Frame) getOwner();
	
			this.closeOnInsert = closeOnInsert;
	
			// This replaces the vector made by the field initializer, so listeners can only be
			// added after this line.
			listeners = new Vector(5, 5);
	
			setTitle(resources.getString("clipArt.title"));
	
			// Categories must be loaded before buildLayout runs, because it reads category 0 from
			// the list.
			loadCategories();
	
			buildLayout();
	
			this.addWindowListener(new ClipArtWindowListener(this));
	
			addListener(l);
			// Runs after buildLayout so that every component already in the tree gets this key
			// listener. Components added later do not get it.
			addKeyListenerRecursively(this);
	
			show();
		} catch(Throwable t) {
			t.printStackTrace();
		}
	}

	public static void showClipArt(Frame aFrame, boolean modal,
	    com.tf.xcom.clipart.event.ClipArtListener l, boolean closeOnInsert)
  	{
		new TFClipArt(aFrame, modal, l, closeOnInsert);
	}

	/**
	 * Walks the component tree depth first and adds this dialog as key listener to each container
	 * and leaf. A null container ends that branch.
	 */
	void addKeyListenerRecursively(Container container)	{
		if(container == null) return;	

		container.addKeyListener(this);
		
		Component[] comp = container.getComponents();
		
		if(comp == null) return;
		
		for(int i = 0; i < comp.length; i++)
			if(comp[i] instanceof Container)
				addKeyListenerRecursively((Container) comp[i]);
			else
				comp[i].addKeyListener(this);	
	}

	/** Builds Layout */
	void buildLayout()
	{
		Container pane = getContentPane();
		
		pane.setLayout(new BorderLayout());
		
		imagePanel = new ImagePanel(this);
		
		// The dialog starts on category 0 with cell 0 selected.
		String imagePath = IMAGE_PATH+((CategoryInfo)categories.elementAt(0)).getName()+".png";
		int count = ((CategoryInfo)categories.elementAt(0)).getCount();
		imagePanel.setContent(imagePath, count, 0, 0);
		
		JScrollPane scroller = new JScrollPane(imagePanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		scrollBar = scroller.getVerticalScrollBar();
		// The block step of 316 pixels is four unit steps of 79 pixels. The same 316 is subtracted
		// in updateScrollRange.
		scrollBar.setUnitIncrement(79);
		scrollBar.setBlockIncrement(316);
		scrollBar.addAdjustmentListener(new ScrollRepaintListener(this));
		
		pane.add(scroller, BorderLayout.CENTER);

		// Setting this map to null removes the scroll pane's own ancestor key bindings, such as
		// its page scrolling.
		scroller.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);
		
		// The preferred size is a fixed 398 by 319 pixel area plus the scroll bar width and the
		// scroll pane's insets.
		int ctrl_width = 398 + scrollBar.getPreferredSize().width;
		ctrl_width += scroller.getInsets().left + scroller.getInsets().right;
		
		int ctrl_height = 319;
		ctrl_height += scroller.getInsets().top + scroller.getInsets().bottom;

		scroller.setPreferredSize(new Dimension(ctrl_width, ctrl_height));

		
		toolBar = new Toolbar(this);
		
		pane.add(toolBar, BorderLayout.NORTH);
		pane.add(infoBar, BorderLayout.SOUTH);
	}

	/**
	 * Runs when the dialog gets its native peer, which show triggers. The dialog is then fixed in
	 * size, packed, centered, and only after that given its scroll range.
	 */
	public void addNotify() {
	    super.addNotify();	
	    setResizable(false);
	    pack();	
	    com.tf.common.util.WindowUtil.center(this);
	    updateScrollRange();
	}


	/** Sets scroll range for new category */
	public void updateScrollRange()
	{
		// The maximum is the image height minus 316 and minus 3 more; for example, an image 1000
		// pixels high gives 681.
		scrollBar.setMaximum(imagePanel.getImageHeight() - 316 - 3);
	}
  
	/** Returns Categories Vector */
	public Vector getCategories()
	{
		return categories;
	}

	/**
	 * Pops the newest back entry, pushes the current position on the forward stack and shows the
	 * popped position. If the back history is empty, nothing changes. recordNavigation first drops
	 * a matching top entry from either stack.
	 */
	public void goBack() {
	     Position p = popBack();
	     if(p != null) {
	         Position current = imagePanel.getPosition();            
				recordNavigation(p);
	         pushForward(current);
	         showImage(p.category, p.cell);
	     }    
	}

	/**
	 * The mirror of goBack: it pops from the forward stack and pushes the current position on the
	 * back stack.
	 */
	public void goForward() {
	     Position p = popForward();
	         
	     if(p != null) {
	         Position current = imagePanel.getPosition();  
				recordNavigation(p);
	         pushBack(current);
	         showImage(p.category, p.cell);
	     }
	}

	/** Handles events for several components in Clip Art interface */
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();	

		if(command.equals("back")) {
			goBack();
		}
		else if(command.equals("forward")) {
			goForward();
		}		
		else if(command.equals("home")) {
		// Shows category 0 and puts the current position on the back stack.
		Position current = imagePanel.getPosition();
			recordNavigation(new Position(0,0));
			pushBack(current);
			showImage(0, 0);
		}
		else if (command.equals("help")) {
			com.tf.common.manager.AppManager.getInstance().showHelp(this, 2, 20);
		}
		
		else if(command.equals("prevCategory")) {
			Position current = imagePanel.getPosition();	
			// Category 1 is the lowest category this command moves to. A move that lands on 1,
			// such as from 2, disables the button.
			if(current.category>1) {
				recordNavigation(new Position(current.category-1, 0));
				pushBack(current);
				showImage(current.category-1, 0);
			}
			if(current.category-1==1)
				toolBar.setButtonEnabled("prevCategory", false);
		}
		else if(command.equals("nextCategory")) {
			Position current = imagePanel.getPosition();		
			// The bound is category 0's image count minus one. A move happens while the current
			// category is at most that bound, and starting from the bound itself disables the next
			// button after the move.
			int lastCategoryIndex = ((CategoryInfo)categories.elementAt(0)).getCount()-1;
			if(current.category<=lastCategoryIndex) {
				recordNavigation(new Position(current.category+1, 0));
				pushBack(current);
				showImage(current.category+1, 0);
			}
			
			if(current.category==lastCategoryIndex)
				toolBar.setButtonEnabled("nextCategory", false);
		}
		
		else if(command.equals("insert")) {
			// If the read fails, the window stays open and nothing is sent to listeners.
			if(!insertClipArt())
				return;
			
			if(closeOnInsert)
				dispose();
		}
		else if(command.equals("exit")) {
			dispose();
		} else if (command.equals("view")) {
				
			// The wait cursor is on the root pane while the preview bytes are read. A
			// PreviewDialog is built only if bytes were found.
			this.getRootPane().setCursor(new Cursor(WAIT_CURSOR));
				
			String imagePath = imagePanel.getImagePath();
			byte[] imageData = getClipImageData(imagePath, "preview");
			if(imageData != null)
				new PreviewDialog(parentFrame, resources.getString("clipArt.preview"),
							imagePath, imageData);
			this.getRootPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));		
		}
	}

	/** Call javax.swing.JDialog's dispose method */
	public void dispose()
	{
		super.dispose();
	}

	/** Loads image categories */
	public void loadCategories()
	{   
		// Reads three whitespace-separated lists in step. The counts drive the loop, and the nth
		// name and nth label pair with the nth count. For example, counts "5 8", names "animals
		// plants" and labels "Animals Plants" give CategoryInfo(animals, Animals, 5) and
		// CategoryInfo(plants, Plants, 8). A short name or label list, or a count that is not a
		// number, throws; the error is printed and loading stops with the entries added so far.
		try {
			String sCount = resources.getString("clipArt.imageCount");
			String sCategories = resources.getString("clipArt.categoryNames");
			String labels = resources.getString("clipArt.categoryLabels");	
			StringTokenizer tokenizerCount = new StringTokenizer(sCount);
			StringTokenizer tokenizerCategories = new StringTokenizer(sCategories);	
			StringTokenizer tokenizerLabels = new StringTokenizer(labels);
			while(tokenizerCount.hasMoreElements()) {
				sCount = tokenizerCount.nextToken();
				int count = Integer.parseInt(sCount);
				sCategories = tokenizerCategories.nextToken();
				labels = tokenizerLabels.nextToken();
				categories.addElement(new CategoryInfo(sCategories, labels, count));
			}
		} catch(Exception ee) {
			ee.printStackTrace();
		}
	}

	public void showImage(int index, int cellIndex) {
		String imagePath = IMAGE_PATH+((CategoryInfo)categories.elementAt(index)).getName()+".png";
		int count = ((CategoryInfo)categories.elementAt(index)).getCount();

		// If <category> is <All Categories>, then disable <home>, 
		// <prev category>, <next category>, <insert> and <view> buttons.
		if(index==0) {
			toolBar.setButtonEnabled("home", false);
			toolBar.setButtonEnabled("prevCategory", false);
			toolBar.setButtonEnabled("nextCategory", false);
			toolBar.setButtonEnabled("insert", false);
			toolBar.setButtonEnabled("view", false);
		} else {
			toolBar.setButtonEnabled("home", true);
			toolBar.setButtonEnabled("insert", true);
			toolBar.setButtonEnabled("view", true);

			// For a real category, next is disabled only on the last list index (for example,
			// index 9 of 10 entries) and prev only on index 1.
			if(index==categories.size()-1)
				toolBar.setButtonEnabled("nextCategory", false);
			else
				toolBar.setButtonEnabled("nextCategory", true);	
			
			if(index==1)
				toolBar.setButtonEnabled("prevCategory", false);
			else
				toolBar.setButtonEnabled("prevCategory", true);	    
		}    
	         
		imagePanel.setContent(imagePath, count, index, cellIndex);
	}

	/**
	 * Drops the given position from the top of either history stack when it is there, so moving to
	 * a place just recorded leaves no duplicate entry. A stack emptied this way disables its
	 * button.
	 */
	void recordNavigation(Position position) {
		if(popIfMatches(backHistory, position)) {
			if(backHistory.isEmpty()) {
				toolBar.setButtonEnabled("back", false);
			}
		}
		
		if(popIfMatches(forwardHistory, position)) {
			if(forwardHistory.isEmpty()) {
				toolBar.setButtonEnabled("forward", false);
			}
		}
	}
	
	/**
	 * Compares category and cell only, and never looks below the top entry.
	 */
	boolean popIfMatches(Stack stack, Position position) {
		boolean popped = false;
		
		if(stack.empty()) return false;
		
		Position topPosition = (Position)stack.peek();
		if(topPosition.category == position.category &&
		   topPosition.cell == position.cell) {
		   	popped = true;
		   	stack.pop();
		}
		return popped;
	}
	
	public void pushBackPosition(int category, int cell) {
		pushBack(new Position(category, cell));
	}
	
	/**
	 * Every push enables the back button. popBack disables it again once the stack is empty.
	 */
	public void pushBack(Position position) {
		backHistory.push(position);
		toolBar.setButtonEnabled("back", true);
	}
	
	/**
	 * Returns null on an empty stack. The back button is disabled whenever the stack is empty
	 * afterwards, even if nothing was popped.
	 */
	public Position popBack() {
		Position p = null;
		if(!backHistory.isEmpty()) {
			p = (Position)backHistory.pop();
		}
		
		if(backHistory.isEmpty())
			toolBar.setButtonEnabled("back", false);
		
		return p;
	}

	public void pushForwardPosition(int category, int cell) {
		pushForward(new Position(category, cell));
	}

	public void pushForward(Position position) {
		forwardHistory.push(position);
		toolBar.setButtonEnabled("forward", true);
	}
	
	public Position popForward() {
		Position p = null;
		if(!forwardHistory.isEmpty()) {
			p = (Position)forwardHistory.pop();
		}
		
		if(forwardHistory.isEmpty()) {
			toolBar.setButtonEnabled("forward", false);
		}
		return p;
	}
	
	/**
	 * Sets the wait cursor on the parent frame and restores the default cursor on both outcomes.
	 * On success it keeps the bytes and type on the dialog, notifies the listeners and returns
	 * true.
	 */
	public boolean insertClipArt() {
		parentFrame.setCursor(new Cursor(WAIT_CURSOR));	
		String	imagePath = imagePanel.getImagePath();	
		imageData = getClipImageData(imagePath, "");
		
		// If image data doesn't exist then return false.
		if(imageData==null) {
		    parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));	
		    return false;		   
		}

		imageType = ImagePanel.formatOf(imagePath);

		fireInserted(imageData, imageType, imagePath);
		parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		return true;
	}
	
	/**
	 * The part before the first '/' names the zip and the rest names the entry. Example:
	 * "animals/cat.wmf" gives "animals.zip" and "cat.wmf". A path with no '/' throws
	 * StringIndexOutOfBoundsException. The local zip is tried first, then the applet code base,
	 * then the zip is downloaded into the clip art directory and read there.
	 */
	public byte[] getClipImageData(String path, String data) {
		
		byte[] imageData = null;

		// fetches the zip file name and image file name from the given file path.
		String zipFileName = path.substring(0, path.indexOf('/')) + ".zip";
		String entryName = path.substring(path.indexOf('/') + 1);
		
		// This will fetch the zip file from local location instead of server.
		imageData = readLocalZip(zipFileName, entryName);
		if(imageData!=null)
		    return imageData;

		System.out.println("jdoe: ClipArt.getClipImageData():" +
		    "File not found... trying to find in server...");

		// fetches the zip file name and image file name from the given file path.
		zipFileName = path.substring(0, path.indexOf('/')) + ".zip";
		entryName = path.substring(path.indexOf('/') + 1);
		imageData = readRemoteZip(zipFileName, entryName);
		if(imageData!=null)
			return imageData;

		// After the download task is executed, the zip is read once more from the clip art
		// directory.
		new CategoryDownloader(this, zipFileName).execute(parentFrame, getTitle());
		return readLocalZip(zipFileName, entryName);
    }
    
	// reads image contents from local zip file.
	// will be called from <getClipImageData> method.
	private byte[] readLocalZip(String zipFileName, String entryName)
	{
		ZipFile zipFile = null;
		InputStream in = null;
		ZipEntry zipEntry = null;
		byte[] imageData = null;
		
		try{
			zipFile = new ZipFile(getClipArtDirectory() + zipFileName);
			zipEntry = zipFile.getEntry(entryName);
			if(zipEntry==null) {
				throw new IOException(entryName + " not found in the zip file.");
			}
			in = zipFile.getInputStream(zipEntry);
			// The array is sized from the entry's recorded uncompressed size. The loop reads until
			// the array is full or the stream ends.
			imageData = new byte[(int)zipEntry.getSize()];
			
			int read, totalRead=0;
			while( (read=in.read(imageData, totalRead, imageData.length-totalRead)) >0) {
				totalRead +=read;
			}
		} catch (IOException e) {
		    // Any IOException, such as a missing zip or entry, gives null so the caller can try
		    // the next source.
		    System.out.println("TFClipArt.getClipImageDataFromLocal()...IOException");
			imageData = null;
		} finally {
			// Closing the zip closes the entry stream too.
			try{
				if(zipFile!=null) zipFile.close();
			} catch (IOException e){
			    ;
			}
		}
		return imageData;
	}

	// reads image contents from the zip file located in server.
	// will be called from <getClipImageData> method.
	private byte[] readRemoteZip(String zipFileName, String entryName)
	{
		// Remote reading works only when the parent frame's first component is an AppletStub. The
		// zip is then opened as data/ plus its name under the applet code base.
		if(parentFrame==null)
			return null;
		
		byte[] imageData = null;
		
		ZipInputStream zipIn = null;
		ByteArrayOutputStream baos = null;
		try{
			// If the frame has no components, getComponent throws; the catch below prints the
			// error and null is returned.
			Component topComp = parentFrame.getComponent(0);
			if(topComp==null || !(topComp instanceof java.applet.AppletStub)) {
				return null;				
			}
			
			AppletStub appStub = (java.applet.AppletStub)topComp;			
			URL codeBase = appStub.getCodeBase();
			URL applURL = new URL(codeBase, "data/"+zipFileName);			
			zipIn = new ZipInputStream(applURL.openStream());
			
			java.util.zip.ZipEntry zipEntry = null;
			
			// Search the zip file for the given file name.
			while( (zipEntry=zipIn.getNextEntry())!=null
				&& !zipEntry.getName().equals(entryName)
			) { ; }
			
			if(zipEntry==null) {				
				return null;
			}
						
			// Read the zipped file contents
			byte[] buffer = new byte[1024];
			baos = new ByteArrayOutputStream();		
			
			// count starts at 0, so the first write is empty. Each later pass writes what the
			// previous read returned, until read gives -1.
			int count=0;
			while(count > -1) {
				baos.write(buffer, 0, count);
				count = zipIn.read(buffer, 0, buffer.length);
			}
			
			imageData = baos.toByteArray();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			try{
				if(baos!=null) baos.close();
				if(zipIn!=null) zipIn.close();
			} catch (IOException e){
			    ;
			}
		}
		return imageData;
	}
    
	// Returns the path to the clip art directory.
	public static String getClipArtDirectory()
	{
		// The result is the home directory, then the tfo.clipart.path system property or "data",
		// each followed by the separator; for example, home /opt/app gives /opt/app/data/.
		return com.tf.common.manager.AppManager.getInstance().getHomeDirectory()+File.separator+
			System.getProperty("tfo.clipart.path", "data") +
			File.separator;	    		
	}

	/**
	 * Listeners are called in the order they were added, on the calling thread. If one throws, the
	 * rest are skipped; the other fire methods work the same way.
	 */
	public void fireInserted(byte[] data, int typeOfData, String source) {
		com.tf.xcom.clipart.event.ClipArtEvent evt = new com.tf.xcom.clipart.event.ClipArtEvent(this, data,
		    typeOfData, source);
		int i;
		for(i = 0; i < listeners.size(); i++)
			((com.tf.xcom.clipart.event.ClipArtListener) listeners.elementAt(i)).clipArtInserted(evt);
	}

	public void fireClosed() {
		com.tf.xcom.clipart.event.ClipArtEvent evt = new com.tf.xcom.clipart.event.ClipArtEvent(this);
		int i;
		for(i = 0; i < listeners.size(); i++)
			((com.tf.xcom.clipart.event.ClipArtListener) listeners.elementAt(i)).clipArtClosed(evt);
	}

	public void fireClosing() {
		com.tf.xcom.clipart.event.ClipArtEvent evt = new com.tf.xcom.clipart.event.ClipArtEvent(this);
		int i;
		for(i = 0; i < listeners.size(); i++)
			((com.tf.xcom.clipart.event.ClipArtListener)
			    listeners.elementAt(i)).clipArtClosing(evt);
	}

	public void fireOpened() {
		com.tf.xcom.clipart.event.ClipArtEvent evt = new com.tf.xcom.clipart.event.ClipArtEvent(this);
		int i;
		for(i = 0; i < listeners.size(); i++)
			((com.tf.xcom.clipart.event.ClipArtListener) listeners.elementAt(i)).clipArtOpened(evt);
	}

	/**
	 * Nothing is checked, so a listener added twice is notified twice.
	 */
	public void addListener(com.tf.xcom.clipart.event.ClipArtListener l) {
		listeners.addElement(l);
	}

	public void removeListener(com.tf.xcom.clipart.event.ClipArtListener l) {
		// Vector.removeElement removes only the first occurrence.
		listeners.removeElement(l);
	}

	/**
	 * addKeyListenerRecursively registers this on every component, so Escape disposes the dialog
	 * from whichever component has focus.
	 */
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
		    case KeyEvent.VK_ESCAPE: {
		        dispose();
		        break;
		    }
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * The shared bundle, also used by CategoryDownloader for its error message.
	 */
	static com.tf.common.util.Resources getResources() {
		return resources;
	}
}
