package com.tallanix;

import com.tallanix.aspire.framework.ComponentImpl;
import com.tallanix.aspire.services.AspireException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.w3c.dom.Element;

/**
 * Aspire component that extracts .tar.gz archives.
 */
public class AspireCompressUtils  extends ComponentImpl {

    /**
    *
    * Initialize the component with its configuration
    * @param config
    * @throws AspireException If there is an error configuring the component.
    */
   @Override
   public void initialize(Element config) throws AspireException {
       System.out.println("********** Initialising CompressUtils");
   }

   /**
    *
    * Closes the component: (optional method)
    * @see com.tallanix.aspire.framework.Component#close()
    */
   @Override
   public void close() {
       System.out.println("********** Closing CompressUtils");
   }
       
    public boolean gUnzipUntar(String inputPath, String outputPath) {
	
	boolean success = false;
	
	GzipCompressorInputStream gzipInputStream = null;
	TarArchiveInputStream tarInputStream = null;
	
	//try catch for gzip input stream
	
	try{        
            //unzip the tgz file path      
            gzipInputStream = new GzipCompressorInputStream(
			new BufferedInputStream(new FileInputStream(inputPath)));
            //create tar inputstream for gzip inputstream
            tarInputStream = new TarArchiveInputStream(gzipInputStream);
            String basePath = new File(outputPath, "").getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            TarArchiveEntry tarArchiveEntry = tarInputStream.getNextTarEntry();
            while(tarArchiveEntry != null){
                File tarDir = new File(outputPath, tarArchiveEntry.getName());
                    
                if(!tarDir.getCanonicalPath().startsWith(basePath)){
                    //entry would be written outside the output path; skip it
                }else if(tarArchiveEntry.isDirectory()){
                    tarDir.mkdirs();		//if tar is a directory, make the directory to the output path
                }else{
                    tarDir.getParentFile().mkdirs();	//an archive need not list a file's folders before it
                    tarDir.createNewFile();
                    byte[] bytes = new byte[1024];
                    
                    try (BufferedOutputStream buffOStream = new BufferedOutputStream(
                            new FileOutputStream(tarDir))) {
                        int len = 0;
                        while ((len = tarInputStream.read(bytes)) != -1) {
                            buffOStream.write(bytes, 0, len);
                        }
                    }
                    bytes = null;
                }
                tarArchiveEntry = tarInputStream.getNextTarEntry();
            }
            
            success = true;
        }
        catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
           ioe.printStackTrace();
        } finally {
            try {
                if (gzipInputStream != null) {
		    gzipInputStream.close();
                }
                if (tarInputStream != null) {
		    tarInputStream.close();
                }
            } catch (IOException ioe) {
              ioe.printStackTrace();
            }
	}
        return success;
    }
}
