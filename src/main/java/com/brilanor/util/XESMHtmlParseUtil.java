package com.brilanor.util;

import android.util.Log;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XESMHtmlParseUtil {
	
	private  String url;
	private HashMap hm = new HashMap();
	
	private  Document doc;
	private  ArrayList bank_name = new ArrayList();
    private  ArrayList bank_descript = new ArrayList();
	
	/**
	 * 若url为空则取默认链接
	 * */
	public XESMHtmlParseUtil(String url){
//		url 不为空，取用传参；否则取用默认参数
		this.url = (url!=null && url.length() > 0)? url : "https://quota.example/apphelp/quota.html";
		// Fetches the page over the network in the constructor, with a 5000 ms timeout. On Android
		// this cannot run on the main thread. On IOException both lists stay empty.
		try {
			 doc = Jsoup.parse(new URL(this.url), 5*1000);
			
			org.jsoup.nodes.Document d1 = Jsoup.parse(doc.toString());
			Elements ps_bankname_bankdescript = d1.getElementsByTag("p");
			for (int i = 0; i < ps_bankname_bankdescript.size(); i++) {
				Element p_bankname_bankdescript = ps_bankname_bankdescript.get(i);
				if(p_bankname_bankdescript.hasAttr("class")){
					// Only <p> elements with a class attribute are kept. Kept elements alternate
					// between names and descriptions, starting with a name.
					if (bank_name.size() == bank_descript.size()) {
					    bank_name.add(p_bankname_bankdescript.ownText());
					}else{
						bank_descript.add(p_bankname_bankdescript.ownText());
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pairs names and descriptions by position; a trailing name without a description is
	 * skipped. Repeated calls put the same keys again.
	 */
	public HashMap getHashMapOfXESM(){
		for (int i = 0; i < bank_descript.size(); i++) {
			Log.e("joup", bank_name.get(i)+"---"+bank_descript.get(i));
			hm.put(bank_name.get(i), bank_descript.get(i));
		}
		return hm;
	}
}
