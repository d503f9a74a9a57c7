/*
 * Static helpers for an alarm client: an HTTPS GET, external-storage folders, time and IP-address
 * text conversions, bitmap greyscale filters, parsing of history-message JSON into MsgObject,
 * ring-tone playback and a daily log file. The image cache ties three methods together:
 * saveCacheBitmap calls createDir for the cache folder under /mnt/sdcard, writes decoded images
 * there, and getImgCacheImage reads them back from the same folder. Two static fields hold state
 * across calls: mInitSDCardDir remembers whether that folder was prepared, and sMsgSoundPool holds
 * the latest sound pool so the next playback can release it. Other methods are independent and
 * keep no state.
 */
package com.welnonor.cisalarm.helpper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.MsgObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CisHelper {
	
	
  	static public String RandomString(int len)
   	{
   		// Builds len characters, each from Math.random()*25 + 65, which truncates to codes 65 to
   		// 89, i.e. 'A' through 'Y'; len 0 or less yields "".
   		int min=1,max=len;
   		String result = "";
   		for(int i=min;i<=max;i++)
   		{
   			int randomChar = (int) (Math.random()*25) + 65; 
   			result += (char)randomChar; 
   		}
       return result;
   	}

 	/**
 	 * Returns the response body with lines joined and no line breaks between them; on any
 	 * exception it prints the error and returns whatever was read so far, often "".
 	 */
 	static String executeHttpsGet(String req)
	{
		StringBuffer buf = new StringBuffer();
		try {
			SSLContext ctx = SSLContext.getInstance("TLS");
			// The TLS context uses MyTrustManager, so server certificates are checked against the
			// platform's default trust store.
			ctx.init(null,new TrustManager[]{ new MyTrustManager()},new SecureRandom());
	        URL url = new URL(req);
	        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
	        conn.setSSLSocketFactory(ctx.getSocketFactory());
	        conn.setHostnameVerifier(new MyHostnameVerifier());
	        conn.setDoInput(true);
	        BufferedReader in = null;
	        try {
	        conn.connect();
	        in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        String line = null;
	        while ((line = in.readLine()) != null) 
	        {
	          buf.append(line);
	        }
	        } finally {
	            try {
	                if (in != null)
	                    in.close();
	            } finally {
	                conn.disconnect();
	            }
	        }
		} catch (Exception e) {
			System.out.print(e);
		}
 		
 		
 		return buf.toString();
	}

	
	/**
	 * Delegates every check to the platform default verifier, which is captured once when the
	 * class initialises, so later changes to the default are not seen.
	 */
	static class MyHostnameVerifier implements HostnameVerifier {
		private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

		public boolean verify(String hostname, SSLSession session) {  
	        return PLATFORM_VERIFIER.verify(hostname, session);  
	    }			
	}

    static class MyTrustManager implements X509TrustManager   //TrustManager backed by the platform's default trust store
    {
		private final X509TrustManager mPlatform = platformTrustManager();

		/**
		 * Initialising the factory with a null KeyStore selects the platform's default trust
		 * store; the first X509TrustManager it offers is used, and IllegalStateException is thrown
		 * if there is none or the factory fails.
		 */
		private static X509TrustManager platformTrustManager() {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager)
						return (X509TrustManager) tm;
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("No X509TrustManager available");
		}
 
		public void checkClientTrusted(X509Certificate[] chain, String authType)throws CertificateException {
			mPlatform.checkClientTrusted(chain, authType);
		}

 		public void checkServerTrusted(X509Certificate[] chain, String authType)throws CertificateException {
			mPlatform.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
 			return mPlatform.getAcceptedIssuers();
		} 	
     }    
    
    /**
     * Instance method, unlike most helpers here, so it needs a CisHelper object; true only for
     * MEDIA_MOUNTED, so a read-only mount gives false.
     */
    public boolean isExternalStorageAvailable() //check whether external storage is available
    {
         String state = Environment.getExternalStorageState();
         if (Environment.MEDIA_MOUNTED.equals(state)) 
         {
             return true;
         }
         else
             return false;
    }
    
    /**
     * True only when storage is mounted read-only; a writable mount gives false here and true from
     * isExternalStorageAvailable.
     */
    public boolean isExternalStorageReadOnly()   //check whether external storage is read-only
    {
         String state = Environment.getExternalStorageState();

         if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) 
         {
             return true;
         } 
         else
             return false;
    }

	
    static String GetExternalStoragePath()     //external storage path
    {
         return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Type 1 gives a compact stamp with no separators, for use in file names; any other value
     * gives the separated form; both use the default time zone.
     */
    public static String GetCurrentTime(int type)
    {
    	String fmt = "yyyy-MM-dd HH:mm:ss";
    	if( type == 1)//Photo
    		fmt = "yyyyMMddHHmmss";
    	
		SimpleDateFormat  format = new SimpleDateFormat(fmt);
		Date d1 = new Date(System.currentTimeMillis());
		String t1 =  format.format(d1); 
		return t1;
    }
    
    /**
     * File.lastModified returns 0 for a missing file, so such a path yields the epoch formatted in
     * local time; the value is also printed to standard output.
     */
    public static String getCreateTime(String path) {
         File file = new File(path);
         Date d = new Date(file.lastModified());
         String s = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(d);
         System.out.println((new StringBuilder("\u521b\u5efa\u65f6\u95f4    ")).append(s).toString());
         return s;
  }
    
    /**
     * Always returns true, whether or not mkdirs succeeded.
     */
    static boolean CheckPath(String path)
    {
		File folder = new File(path);
		if (!folder.exists())
			folder.mkdirs(); 
			
    	return true;
    }
    
    /**
     * A saturation-0 ColorMatrix drops colour while keeping alpha, because the target is
     * ARGB_8888.
     */
    public static final Bitmap changeGrey(Bitmap bm){
        int width = bm.getWidth();
        int height = bm.getHeight();
        // bitmap buffer of the same size
        Bitmap bmpGrey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmpGrey);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        // drawing the original with this paint turns it into a greyscale image
        c.drawBitmap(bm, 0, 0, paint);

    return bmpGrey;}
    
    /**
     * Works pixel by pixel with luminance weights 0.3, 0.59 and 0.11; pure red 255 gives 76 (76.5
     * truncated). Alpha is forced to opaque.
     */
    public static Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
         int []pixels = new int[width * height]; //pixel array sized by the bitmap

         img.getPixels(pixels, 0, width, 0, 0, width, height);
         int alpha = 0xFF << 24;
         for (int i = 0; i < height; i++) {
             for (int j = 0; j < width; j++) {
                 int grey = pixels[width * i + j];

                 int red = ((grey  & 0x00FF0000 ) >> 16);
                 int green = ((grey & 0x0000FF00) >> 8);
                 int blue = (grey & 0x000000FF);

                 grey = (int)((float) red * 0.3 + (float)green * 0.59 + (float)blue * 0.11);
                 grey = alpha | (grey << 16) | (grey << 8) | grey;
                 pixels[width * i + j] = grey;
            }
         }
         // RGB_565 holds fewer bits per channel, so grey levels are stored with reduced precision.
         Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
         result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
     }
    
    public static int getAndroidSDKVersion() 
    {  
        int version = 0;  
        try {  
            // Build.VERSION.SDK is a string; if it is not numeric the method returns 0.
            version = Integer.valueOf(Build.VERSION.SDK);  
        } catch (NumberFormatException e) {  
        }  
        return version;  
    }
    
    //time difference
    public static long getTimeSpan(String t1,String t2)
    {
    	SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	long diff = 0;
    	try {
    		long earlier,later;
			Date d1 = format.parse(t1);
	    	Date d2 = format.parse(t2);
	    	if( d1.getTime() < d2.getTime()  )
	    	{
	    		earlier = d1.getTime();
	    		later = d2.getTime();
	    	}
	    	else
	    	{
	    		earlier = d2.getTime();
	    		later = d1.getTime();
	    	}
	    	diff =  later - earlier;
	    	return diff;
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	return diff;
    }
    
    /**
     * Returns "" when storage is not mounted; otherwise creates the app folder if needed and
     * returns its absolute path with a trailing slash.
     */
    public static String getStorgePath()
    {
    	String path = "";
    	if( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
    	{
    		return "";
    	}
    	else
    	{
    		path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/welnonor/pro/";
    		File f = new File(path);
    		f.mkdirs();
    		
    		return path;
    	}
    }
    
    public static String getCurrentDatatime()
    {
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date d = new Date(System.currentTimeMillis());
		String t = format.format(d);
		
		return t;
    }
    
    public static int getNumberFromString(String s)
    {
    	// Deletes every non-digit, so "ch12a3" becomes 123; a string with no digits leaves "" and
    	// parseInt throws NumberFormatException, as it does for values beyond int range.
    	String regEx="[^0-9]";   
    	Pattern   p   =   Pattern.compile(regEx);   
    	Matcher   m   =   p.matcher(s);   
    	String str = m.replaceAll("").trim();
    	int n = Integer.parseInt(str);   
    	return n;
    }
    
  /**
   * Expects exactly four dot-separated decimal parts; parts 1, 2, 3 and 4 give
   * (1<<24)+(2<<16)+(3<<8)+4 = 16909060. A missing dot makes indexOf return -1 and substring
   * throw.
   */
  public static long ipToLong(String strIp){   
		 long[] ip = new long[4];   
		 //positions of the dots in the IP string
		 int position1 = strIp.indexOf(".");   
		 int position2 = strIp.indexOf(".", position1 + 1);   
		 int position3 = strIp.indexOf(".", position2 + 1);   
		 //parse each part between the dots as a long
		 ip[0] = Long.parseLong(strIp.substring(0, position1));   
		 ip[1] = Long.parseLong(strIp.substring(position1+1, position2));   
		 ip[2] = Long.parseLong(strIp.substring(position2+1, position3));   
		 ip[3] = Long.parseLong(strIp.substring(position3+1));   
		 return (ip[0] << 24) + (ip[1] << 16) + (ip[2] << 8) + ip[3];   
	 }   
	  
  /**
   * Inverse of ipToLong: 16909060 gives back the parts 1, 2, 3 and 4 joined by dots. The top part
   * is not masked, so any bits above 32 end up in it.
   */
  public static String longToIP(long longIp) {        
        StringBuffer sb = new StringBuffer("");        
        //highest byte: shift right by 24
        sb.append(String.valueOf((longIp >>> 24)));        
        sb.append(".");     
        //mask with 0x00FFFFFF, then shift right by 16
        sb.append(String.valueOf((longIp & 0x00FFFFFF) >>> 16));        
        sb.append(".");        
        sb.append(String.valueOf((longIp & 0x0000FFFF) >>> 8));        
        sb.append(".");        
        sb.append(String.valueOf(longIp & 0x000000FF));             
        return sb.toString();    
 }
  
    public static boolean copyfile(File fromFile, File toFile,Boolean rewrite)
    {	  
        // Returns false unless the source is an existing, readable regular file; also when the
        // target exists and rewrite is false, and on any I/O error.
        if(!fromFile.exists()){
            return false;
        }
         
        if(!fromFile.isFile()){
            return false;
        }
        if(!fromFile.canRead()){
            return false;
        }
        if(!toFile.getParentFile().exists()){
            toFile.getParentFile().mkdirs();
        }
        // With rewrite true an existing target is deleted first; the copy then creates a fresh
        // file.
        if(toFile.exists() && rewrite){
            toFile.delete();
        }else if(toFile.exists()){
            return false;
        }
  
        try 
        {
			FileInputStream fosfrom =null;
			FileOutputStream fosto = null;
			try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			
			
	        byte bt[] = new byte[1024];
	        int c;
	        // Copies in 1024-byte chunks until read returns -1 at end of file.
	        while ((c = fosfrom.read(bt)) > 0) 
	        {
	            fosto.write(bt, 0, c); //write to the new file
	        }
			} finally {
	        try {
	            if (fosfrom != null)
	                fosfrom.close();
	        } finally {
	            if (fosto != null)
	                fosto.close();
	        }
			}
            
        }
        catch (Exception ex) 
		{
			return false;
		}
        return true;
     
    }
    
    //parse a history message
    public static MsgObject parseHistoryMsg(Context context,String cont) throws JSONException
    {    	
    	MsgObject msg;
    	msg =  new MsgObject();
    	JSONObject jobj;
    	// getString throws JSONException for any missing key, so all eight keys, including "to"
    	// whose value is discarded, must be present or the whole parse fails.
    	jobj  = new JSONObject(cont);
        String from = jobj.getString("from");
        jobj.getString("to");
        String time =  jobj.getString("time");
        String type =  jobj.getString("type");//e im
        String fmt =  jobj.getString("format");
        String data = jobj.getString("body"); 
        String msgid = jobj.getString("mid");
        String code = jobj.getString("code");
        
        msg.mFromTid = from;
        msg.mMsgTime = time;
        msg.mMsgId = msgid;
        // Types other than "im" and "e" return a MsgObject with only sender, time and id set and
        // an empty content list.
        if( type.equals("im") )//CIM msg
        {
        	HashMap<String,Object> hm;
        	
        	msg.mImFormat = fmt;
        	if(fmt.equals("text"))
        	{
        		hm = new  HashMap<String,Object>();
        		hm.put("type","text");
        		hm.put("data", data);
        		msg.mContentList.add(hm);
        	}
        	else if(fmt.equals("cim"))//CIM message
        	{
        		// The body is itself a JSON string; only "text" and "jpg" parts are kept, and
        		// other part formats are skipped.
        		JSONObject contentObj;
        		contentObj = new JSONObject(data);
        		if( contentObj.has("content") )
        		{
        			JSONArray contentList = contentObj.getJSONArray("content");
        			for( int j =0;j<contentList.length();j++ )
        			{
        				JSONObject obj = contentList.getJSONObject(j);
        				hm = new  HashMap<String,Object>();
        				String fmt0 = obj.getString("format");
        				if(fmt0.equals("text"))
        				{
    		        		hm.put("type","text");
    		        		hm.put("data", obj.getString("data"));
    		        		msg.mContentList.add(hm);
        				}
        				else if(fmt0.equals("jpg"))
        				{
        					hm.put("type","jpg");
        					hm.put("url",obj.getString("url"));
    		        		hm.put("data", obj.getString("data"));
    		        		msg.mContentList.add(hm);
        				}
        			}
        		} 
        	}
        	else if(fmt.equals("cmd"))
        	{
        		hm = new  HashMap<String,Object>();
        		hm.put("type","text");
        		
        		String datastr = "";
        		// The command body is comma separated, with the command name in the first field.
        		String[] rs = data.split(",");
        		if( rs[0].equals("open") )
        			datastr = context.getString(R.string.open);
        		else if( rs[0].equals("away") )
        			datastr = context.getString(R.string.away);
        		else if( rs[0].equals("query") )
        			datastr = context.getString(R.string.query);
        		else if( rs[0].equals("capture") )
        		{
        			// replaceAll takes a regex, so ".ch" matches any character followed by "ch";
        			// capture commands need at least three fields, or rs[2] throws.
        			datastr = (context.getString(R.string.catch_pic)+rs[2]).replaceAll(".ch", context.getString(R.string.channel3));    		
        		}
        		else
        		{
        			// Unrecognised commands show the raw body text.
        			datastr = data;
        			if( rs[0].equals("unbypass") )
        			{
        				// Two fields put the zone number in rs[1], e.g. "bypass,5" shows
        				// req_bypass + "5" + zone; longer commands take it from rs[2].
        				if( rs.length==2 )
        	        		datastr = context.getString(R.string.req_unbypass)+rs[1]+context.getString(R.string.zone);
        				else
        	        		datastr = context.getString(R.string.req_unbypass)+rs[2]+context.getString(R.string.zone);		
        			}
        			else if( rs[0].equals("bypass") )
        			{
        				if( rs.length==2 )
        	        		datastr = context.getString(R.string.req_bypass)+rs[1]+context.getString(R.string.zone);
        				else
        	        		datastr = context.getString(R.string.req_bypass)+rs[2]+context.getString(R.string.zone);		
        			}
        			else if( data.contains("setpwd") )
        			{		
        			}
        		}
        		
        		hm.put("data", datastr);
        		msg.mContentList.add(hm);
        	}
        	else if(fmt.equals("task"))//task message
        	{
        		JSONObject task0,case0;
        		// Task bodies without "task_id" leave the task fields unset; with it, "case" and
        		// its "content" are required.
        		task0  = new JSONObject(data);
        		if( task0.has("task_id") )
        		{
        			msg.mTaskId = task0.getString("task_id");
        			case0 = task0.getJSONObject("case");
        			msg.mCaseTitle = case0.getString("content");	        			
        		}  				
        	}        	
        }
    	else if(type.equals("e"))//Event
    	{
    	        			
    			// Event code 8 wraps a nested "msg" object whose "fmt" defaults to text and whose
    			// payload is under "dat", not "body".
    			if(code.equals("8"))//cim message
    			{
    				JSONObject msg0,contentObj;
    				msg0 = new JSONObject(data);
    				
    				if( msg0.has("msg") )
    				{
	    				msg0 = msg0.getJSONObject("msg");
	    				if( msg0.has("fmt")  == false )
	    				{
	    					fmt = "text";
	    				}
	    				else
	    					fmt = msg0.getString("fmt");
	    				if( fmt.equals("text") )//TEXT MESSAGE
	    				{
	    	        		HashMap<String,Object> hm = new  HashMap<String,Object>();
	    	        		hm.put("type","text");
	    	        		hm.put("data", msg0.getString("dat"));
	    	        		msg.mContentList.add(hm);
	    				}
	    				else if( fmt.equals("cim") )//CIM MESSAGE.
	        			{
	        				// Unlike the im branch, this list also accepts "crtsp" parts with a
	        				// url and data.
	        				HashMap<String,Object> hm = null;
	        				contentObj = msg0.getJSONObject("dat");
	        		   		if( contentObj.has("content") )
			        		{
			        			JSONArray contentList = contentObj.getJSONArray("content");
			        			for( int j =0;j<contentList.length();j++ )
			        			{
			        				hm = new  HashMap<String,Object>();
			        				JSONObject obj = contentList.getJSONObject(j);
			        				String fmt0 = obj.getString("format");
			        				if(fmt0.equals("text"))
			        				{
			            				hm.put("type","text");
			        					hm.put("data", obj.getString("data"));
			            				msg.mContentList.add(hm);
			        				}
			        				if(fmt0.equals("jpg"))
			        				{
			            				hm.put("type","jpg");
			            				hm.put("url",obj.getString("url"));
				        				hm.put("data", obj.getString("data"));
				        				msg.mContentList.add(hm);
			        				}
			        				if(fmt0.equals("crtsp"))
			        				{
	    	        					hm.put("type","crtsp");
	    	        					hm.put("url",obj.getString("url"));
	            						hm.put("data", obj.getString("data"));
	            						msg.mContentList.add(hm);
	
			        				}
			        					
			        			}
			        		}
	        			}	    					
    				}
    			}
    			else if(code.equals("1")  )
    			{
					// Codes 1, 2 and any other code all store the raw body as one text entry.
					HashMap<String,Object> hm = new  HashMap<String,Object>();
	        		hm.put("type","text");
	        		hm.put("data", data);
	        		msg.mContentList.add(hm);
    			}
    			else if(code.equals("2"))
    			{
					HashMap<String,Object> hm = new  HashMap<String,Object>();
	        		hm.put("type","text");
	        		hm.put("data", data);
	        		msg.mContentList.add(hm);
    			}
    			else//unknown
    			{
					HashMap<String,Object> hm = new  HashMap<String,Object>();
	        		hm.put("type","text");
	        		hm.put("data", data);
	        		msg.mContentList.add(hm);
    			}
    	}

        return msg;
    }
    
    	//convert the time format returned by the device platform to local time
    	public static String formatTime2Local(String timestr)
    	{
    		// Only strings with a '.' after the first character are treated as ISO stamps with
    		// milliseconds and a trailing Z; others come back unchanged.
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    		if( timestr.indexOf(".")>0 )
    		{
    			// "Z" is rewritten as " +0000" so the " Z" pattern can read it as a UTC offset;
    			// the result is then formatted in the device's default zone.
    			timestr = timestr.replace("Z", " +0000");
    			SimpleDateFormat parser =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
    			try {
					Date d = parser.parse(timestr);
					
					timestr = sdf.format(d);
				} catch (ParseException e) {
					e.printStackTrace();
				}
    		}
    		return timestr;
    	}
    	
    	static boolean createDir(String subdir)
        {
            String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)){    //check whether the SD card is ready
            	// Each non-empty segment is appended to this base and created one level at a time;
            	// "/welnonor/pro/imgCache" gives three mkdir calls, and false comes back as soon
            	// as a level still does not exist.
            	String father = "/mnt/sdcard";
                String[] dirArray = subdir.split("/");
                for(int i=0; i<dirArray.length; i++){	
                	if( dirArray[i].trim().length()>0 )
                	{
                		father +=  "/"+dirArray[i];
                		File destDir = new File(father );
                        if (!destDir.exists())
                            destDir.mkdir();
						if (! destDir.exists()) 
						{
                            return false;
	                    } 
                	}
                }
                return true;
            }
            else
                return false;
        }		
    	
    	/**
    	 * Only the value 1 makes saveCacheBitmap refuse to write; while the value stays 0 after a
    	 * failed createDir, the next call tries again.
    	 */
    	public static int mInitSDCardDir = 0;//0 not initialised, 1 not writable, 2 writable
    	
    	public static boolean saveCacheBitmap(String imgBase64,String imgName)  
        {  
    		Log.i("sdcard","mInitSDCardDir="+mInitSDCardDir);
        	// The folder check runs only while the state is 0, so after one success later calls
        	// skip createDir.
        	if( mInitSDCardDir == 0 && CisHelper.createDir("/welnonor/pro/imgCache"))//make sure the image cache directory exists
        		mInitSDCardDir = 2;
        	
        	if( mInitSDCardDir == 1 )
        		return false;
        	
        	byte[] img = Base64.decode(imgBase64, Base64.DEFAULT);        	
    		Bitmap imgBmp = BitmapFactory.decodeByteArray(img, 0, img.length);

        	// An existing file with this name counts as already cached: nothing is written and
        	// true is returned.
        	File file = new File("/mnt/sdcard/welnonor/pro/imgCache",imgName);
        	if(file.exists()) {  
        			imgBmp.recycle();
            	return true;  
            } 
        	else
        	{
	        	try 
	            {  
	                FileOutputStream out = new FileOutputStream(file);  
	                // JPEG at quality 100; any earlier image format is re-encoded.
	                imgBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);  
	                out.flush();  
	                out.close();  
	            }  
	            catch (FileNotFoundException e)
	            {  
	                e.printStackTrace();  
	                imgBmp.recycle();
	                return false;
	            }
	            catch (IOException e)
	            {  
	                e.printStackTrace();  
	                imgBmp.recycle();
	                return false;
	            }
	        	imgBmp.recycle();
	        }        	       	
        	return true;
        }  

    	
    	/**
    	 * Returns null when storage is not mounted, the file is missing or cannot be opened;
    	 * decodeStream may also give null for data it cannot decode.
    	 */
    	public static Bitmap getImgCacheImage(String imgName)
    	{
    		String state = Environment.getExternalStorageState();
            if ( Environment.MEDIA_MOUNTED.equals(state) )
            {    //check whether the SD card is ready
            	File file = new File("/mnt/sdcard/welnonor/pro/imgCache",imgName);
            	if(file.exists()) 
            	{  
            		try 
            		{  
            			FileInputStream fis = new FileInputStream(file);
            			try {
            				Bitmap bm = BitmapFactory.decodeStream(fis);
            				return bm;
            			} finally {
            				try {
            					fis.close();
            				} catch (IOException e) {
            					e.printStackTrace();
            				}
            			}
            		}
            		catch (FileNotFoundException e) 
            		{
            			e.printStackTrace();
            		}  
                } 
            	
            }
    		
    		return null;    		
    	}
    	
    	/**
    	 * "none" and any name other than "1" to "6" give -1, which playMsgWavFile treats as no
    	 * sound.
    	 */
    	public static int getAudioResIdByName(String fname)
    	{	
    		int id = -1;
			if( fname.equals("none") )
				id = -1;
			else if( fname.equals("1") )
				id = R.raw.ring1;		
			else if( fname.equals("2") )
				id = R.raw.ring2;		
			else if( fname.equals("3") )
				id = R.raw.ring3;		
			else if( fname.equals("4") )
				id = R.raw.ring4;		
			else if( fname.equals("5") )
				id = R.raw.ring5;		
			else if( fname.equals("6") )
				id = R.raw.ring6;			
    		
    		return id;
    	}
    	
    	/** The pool of the last sound played; the next sound releases it. */
    	private static SoundPool sMsgSoundPool;

    	/**
    	 * Each call builds a new pool and releases the previous one held in sMsgSoundPool, so only
    	 * the latest pool stays alive.
    	 */
    	public static void playMsgWavFile(String fname,Context c)
    	{
	    	int id = getAudioResIdByName(fname);
	    	if( id < 0 )
	    		return;
	        SoundPool sp;
			sp=new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			if (sMsgSoundPool != null)
				sMsgSoundPool.release();
			sMsgSoundPool = sp;
	        // Loading is asynchronous, so playback starts in the load-complete listener rather
	        // than right after load.
	        sp.load(c, id, 1);
			sp.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() 
			{
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
					
					soundPool.play(1, 1, 1, 0, 0, 1);
				}
			});
    	}
 
    	/**
    	 * Returns {width, height} in pixels from the default display's metrics.
    	 */
    	public static int[] getScreenPix(Activity activity)
    	{
    	  int[] pix = new int[2];
          DisplayMetrics metrics = new DisplayMetrics();
          activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
          int ScreenWidth = metrics.widthPixels;
          int ScreenHeight = metrics.heightPixels;
          
          pix[0] = ScreenWidth;
          pix[1] = ScreenHeight;
          return pix;
    	}
    	
	  @SuppressLint("SimpleDateFormat")
	 public static boolean writeLog(String ext)
	  {
			// One log file per day, named by this date pattern plus ".txt", and opened in append
			// mode.
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try 
			{
				String curdate = format.format(new Date())+".txt";
				if( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
				{
					// Returns true without writing anything when storage is not mounted; false
					// comes back only on an exception.
					return true;
				}
				else
				{
						File f = new File("/mnt/sdcard/welnonor/pro/log/");
						if( !f.exists() )
							f.mkdirs();
					FileOutputStream fos = new FileOutputStream("/mnt/sdcard/welnonor/pro/log/"+curdate,true);
					// Each entry starts on a new CRLF line, prefixed by the underscore-separated
					// timestamp from getCurrentDatatime.
					ext ="\r\n"+getCurrentDatatime()+":"+ext;
					try {
						fos.write(ext.getBytes());
					} finally {
						fos.close();
					}
				}
			}
			catch (Exception e)
			{
				return false;
			}
			return true;
		  }    

      //url-encodes so that javascript's decodeURIComponent can decode the result
      public static String urlEncodeMatchJs(String str)
      {
	    	String ret = "";
	    	try 
	    	{
				ret = URLEncoder.encode(str, "UTF-8");
				// URLEncoder turns spaces into "+" and escapes ! ' ( ) ~; these replacements give
				// encodeURIComponent's form, so "a b!" becomes "a%20b!". A literal "+" in the
				// input is already encoded as %2B, so only spaces become %20.
				ret = ret.replaceAll("\\+", "%20")
				.replaceAll("%21", "!")
				.replaceAll("%27", "'")
				.replaceAll("%28", "(")
				.replaceAll("%29", ")")
				.replaceAll("%7E", "~");
			} catch (UnsupportedEncodingException e) 
			{
				e.printStackTrace();
			}
	    	return ret;
      }
      
      /**
       * Returns its argument unchanged.
       */
      public static String convertTime2Text(String time)
      {
    	  return time;
      }
    	
}
