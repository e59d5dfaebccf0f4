package com.tallanix;

import com.opencsv.CSVReader;
import com.tallanix.aspire.framework.StageImpl;
import com.tallanix.aspire.services.AspireException;
import com.tallanix.aspire.services.AspireObject;
import com.tallanix.aspire.services.Job;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class CSVFileReader extends StageImpl {

	/**parameter for input files.*/
	private String inputFiles = "";

	/**
	 * Initialize the CSVFileReader
	 * @param config Configuration in XML format
	 * @throws AspireException
	*/
	@Override
	public void initialize(Element config) throws AspireException {
		if(config == null) 
			return;
		inputFiles = this.getStringFromConfig(config, "InputFiles", inputFiles);
	}
	
	
	/**
	 * This method does the main task of reading a CSV file.
	 * This method takes a Job and pulls the AspireObject
	 * from it and calls readCSVFile method.
	 * @param job Job to be processed.
	*/
	public void process(Job job) throws AspireException {
    	AspireObject doc = job.get();
    	readCSVFile(doc);
    }

	
	/**
	 * This method read a CSV file, converts it into a readable AspireObject.
	 * @param doc AspireObject to be processed.
	*/
	private void readCSVFile(AspireObject doc) {
		
		CSVReader reader = null;

		// Paths are separated by semicolons; an entry that is not an existing regular file is
		// skipped.
		String inputFileList[] = inputFiles.split(";");
		try {
			AspireObject csvFileReader = doc.add("csvFileReader");
			
			for(String inputFile: inputFileList) {
				File file = new File(inputFile);
				
				if(file != null && file.exists() && file.isFile()) {
					try {
					// Creating a CSVReader over a UTF-8 InputStreamReader
				    	reader = new CSVReader(new InputStreamReader(new FileInputStream(inputFile), "UTF8"));
				 
				        // Reading the list of field names in the first line of the CSV file.
		    			List<String> fieldNames = new ArrayList<String>();
		    			// Reading the first line
		    			String line[] = reader.readNext();
		    			// Empty file: no header and no rows
		    			if(line == null)
		    				continue;
		    			// Header names are lower-cased, spaces dropped and hyphens turned into
		    			// underscores, e.g. "Zip-Code Ext" becomes "zip_codeext".
		    			for(String l : line)
		    				fieldNames.add(l.toLowerCase().replace(" ", "").replace("-", "_"));
	                	        
	                	        while ((line = reader.readNext()) != null) {
	                	        	AspireObject row = new AspireObject("row");
	    	                	for (int i = 0; i < line.length && i < fieldNames.size(); i++) // columns past the header have no name
	    	                		row.add(fieldNames.get(i), line[i].trim());
	    	                	row.add("fetchUrl", "file:///" + Paths.get(inputFile).toAbsolutePath().toString().replace("\\", "/"));
	    	                	csvFileReader.add(row);
	    	                }
				    }
				    catch(FileNotFoundException fnfe) {
				    	// Errors are only printed; the remaining files are still read.
				    	fnfe.printStackTrace();
				    }
				    catch(IOException ioe) {
				    	ioe.printStackTrace();
				    }
				    finally {
				    	// This also runs after the continue taken for an empty file, so that
				    	// reader is closed too.
				    	if(reader != null) {
				    		try {
				    			reader.close();
				    		}
				    		catch(IOException ioe) {
				    			ioe.printStackTrace();
				    		}
				    		// Clearing the reader stops a later file whose stream fails to open
				    		// from closing this one a second time in its finally block.
				    		reader = null;
				    	}
				    }
				}
			}
		}
		catch(AspireException ae) {
			ae.printStackTrace();
		}
	}
	
	@Override
	public void close() {}
	
}
