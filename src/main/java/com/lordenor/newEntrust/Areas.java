/*
 * Builds a list of City entries from a JSON province-and-city list cached in shared preferences,
 * adding a tone-free pinyin spelling of each city name. getAreaMessage walks every province's
 * "cities" array and spells each city's "text" into the shared field g. It then uses that
 * spelling, together with the city and province text and ids, to create each City.
 */
package com.lordenor.newEntrust;

import android.content.Context;

import com.lordenor.newEntrust.bean.City;

import java.util.ArrayList;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;
import org.json.JSONObject;

public class Areas {

	/**
	 * Collects the spelling of the current city across the inner loop and is cleared after each
	 * City is added.
	 */
	public String g="";
   
    public ArrayList<City> getAreaMessage(Context context){
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();// 去声调
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String areasJson=getAreas(context);
        ArrayList<City> areasVo = new ArrayList<City>();
        
        try {

        	JSONArray provinces = new JSONArray(areasJson);

            for (int i = 0; i < provinces.length(); i++) {
            	 JSONObject provinceObj = (JSONObject) provinces.opt(i);
            	 JSONArray citiesArr = provinceObj.getJSONArray("cities");
                for (int j = 0; j < citiesArr.length(); j++) {
                	JSONObject cityObj = (JSONObject) citiesArr.opt(j);
                	 
                	String cityName =cityObj.getString("text");
                	 
                	char[] chars = cityName.toCharArray();
                	 
                	// Each character adds only its first pinyin reading, with tones removed. For
                	// example, a name read as bei and jing gives "beijing".
                	for (int k = 0; k < chars.length; k++) {
                		
                		 char c = chars[k];
                		 String[] s = PinyinHelper.toHanyuPinyinStringArray(
						c, format);
						 g=g+s[0];
					}
                	 
                	// An empty spelling, as for an empty name, adds no City.
                	if(!g.equals("")){
                		City cityVo = new City(cityObj.getString("text"),g,cityObj.getString("id"),provinceObj.getString("text"),provinceObj.getString("id"));
                        areasVo.add(cityVo);
                        g="";
                	}
                }

            }           
            
        } catch (Exception e) {
            e.printStackTrace();
        }
		return areasVo;

       
	
    }
    
    /**
     * Returns null when no "areas" value has been stored.
     */
    private String getAreas(Context context){
        return context.getSharedPreferences("InformationStorage", Context.MODE_PRIVATE).getString("areas", null);
    }
	
}
