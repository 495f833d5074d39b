/*
 * Copies a category zip from where XFUtil resolves the given name into the clip art directory
 * under the same file name, as a progress task. run streams it through a 1024-byte buffer, updates
 * the percentage and calls updateProgress after each chunk, and stops early once the inherited
 * cancelled flag is set. On an IOException it restores the parent frame's cursor, shows the
 * download error message and hides the progress dialog; other failures are only printed.
 */
package com.tf.clipart;

import com.tf.common.control.MessageBox;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.Cursor;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CategoryDownloader extends com.tf.common.dlgs.ProgressTask {
    /** The clip art window this downloader works for. */
    private final TFClipArt clipArt;

    public CategoryDownloader(TFClipArt clipArt, String zipFileName) {
        this.clipArt = clipArt;
        bufferSize = 1024;
        progress = 0;
        file = new XFile(zipFileName);
        buffer = new byte[bufferSize];
    }
    
    final int bufferSize;
    XFile file;
    byte[] buffer;
    
    /**
     * Percent copied, from 0 to 100. It is volatile because run writes it on the task thread while
     * getProgress may be called from another thread.
     */
    volatile int progress;

    public int getProgress() {
        return progress;
    }
        
    public void run() {
        InputStream in = null;
        OutputStream out = null;
        try {
            
            in = XFUtil.getInputStream(file);
            out = new BufferedOutputStream(
							new FileOutputStream(TFClipArt.getClipArtDirectory()+file.getName()) );
												
            int offset = 0, bytesRead = 0;
			long fileSize = file.length();
            while ((bytesRead = in.read(buffer)) > 0 && cancelled == false) {
			    offset += bytesRead;
			    out.write(buffer, 0, bytesRead);
			    
			    // The offset is widened to long before multiplying so large files cannot overflow;
			    // for example, 3072 of 10240 bytes gives 30.
			    progress = (int)(offset*100L/fileSize);
			    
			    // this function is implemented in the super class.
			    updateProgress();
			    
			    Thread.yield();
			}
			
            out.close();
			in.close();
			finish();
        } catch (IOException fe) {
			System.out.println("jdoe: ClipArt.CategoryDownloader.run():File not found in server. Couldn't download category...");
			clipArt.parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			MessageBox.showMessage(getDialog(), TFClipArt.getResources().getString(
	    			"clipArt.mesg.downloadError"), clipArt.getTitle(), 0);			    	
			getDialog().setVisible(false);
	    } catch (Throwable te) {
			clipArt.parentFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			System.out.println("TFClipArt.CategoryDownloader.run()...Exception occured...");
			te.printStackTrace();	    		
	    } finally {
			// On a normal finish the streams were already closed above; this block covers the
			// exits taken through the catches.
			try{
				if(in!=null) in.close();
				if(out!=null) out.close();
			} catch (IOException e){
			    ;
			}
	    }
	    
    }
}
