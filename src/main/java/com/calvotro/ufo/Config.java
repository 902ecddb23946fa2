/*
 * Singleton that loads key/value settings once from the config.properties asset and returns them
 * by key; the three constants are keys. getProperty returns null until init has created the
 * properties.
 */
package com.calvotro.ufo;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Config {
	public static final String MILLENNIAL_BANNER_ID = "millennial.banner.id";
	public static final String MILLENNIAL_INTERSTITIAL_ID = "millennial.inter.id";
	public static final String FB_APPID = "fb.appid";
	
	private static final Config instance = new Config();
    private boolean initialized = false;
    private Properties properties;
    
    public static final Config getInstance() {
        return instance;
    }
    
    public void init(Context context) {
    	if(!initialized) {
			properties = new Properties();
			InputStream in = null;
			
			try {
				AssetManager assetManager = context.getAssets();
				in = assetManager.open("config.properties");
				properties.load(in);
				// Set only after a successful load, so a failed read lets a later init try again;
				// the stream is closed either way.
				initialized = true;
			}
			catch(IOException e) {
				e.printStackTrace();
			}
			finally {
				if(in != null) {
					try {
						in.close();
					}
					catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
    	}
    }
	
    public String getProperty(String key) {
    	return properties == null ? null : properties.getProperty(key);
    }
}
