/*
 * Small string helpers: an ASCII letters, digits and spaces check, a whitespace normalizer that
 * trims and squeezes runs of spaces, and a reader that drains a UTF-8 stream into text and closes
 * it.
 */
package com.sydetec.dailycast.achilles.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {

	/**
	 * Only ASCII letters, digits and the plain space pass; null or empty returns false.
	 */
	public static boolean isAlphanumeric(String s){

		return  !TextUtils.isEmpty(s) && s.matches("[a-zA-Z0-9 ]+");
	}


	/**
	 * Example: "  a   b " trims to "a   b", which contains a double space, splits into "a", "",
	 * "", "b", and rebuilds as "a b". Null or empty input returns "".
	 */
	public static String collapseSpaces(String s){

		if(TextUtils.isEmpty(s))return "";
		
		s = s.trim();
		
		if(s.contains("  ")){

            
			String[] split = s.split(" ");
			
			StringBuffer sb = new StringBuffer();
			
			for(String part : split){
				if(!TextUtils.isEmpty(part.trim())){
					sb.append(part.trim()).append(" ");
				}
			}
			
			// Drops the final separator; sb is never empty here because the trimmed string starts
			// with a non-blank character.
			s = sb.substring(0, sb.length() - 1);
		}
		
		return s;
	}
	
	/**
	 * Each line read gets "\n" appended, so CRLF endings become "\n" and the text always ends with
	 * a newline. A read error keeps the lines read so far. The input stream is closed in all
	 * cases. Null input returns null.
	 */
	public static String readStreamToString(InputStream input){
		
		String response = null;
		
		if(input != null){
			
			StringBuilder sb = new StringBuilder();
			
			InputStreamReader inputStreamReader = null;
			BufferedReader bufferedReader = null;

			try {
				inputStreamReader = new InputStreamReader(input, "utf-8");
				bufferedReader = new BufferedReader(inputStreamReader);
				
				String line;
				while((line = bufferedReader.readLine()) != null){
					sb.append(line + "\n");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				
				if(inputStreamReader != null){
					try {
						inputStreamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(bufferedReader != null){
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
			
			response = sb.toString();
		}
		
		return response;
	}

}
