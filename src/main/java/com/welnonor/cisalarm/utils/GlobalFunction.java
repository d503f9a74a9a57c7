/*
 * Turns one JSON history record into a MsgObject whose mContentList holds one map per displayable
 * part, keyed by "type" plus "data", "url" or "pic_name". Records of type "im" are split by
 * format: plain text, composite "cim" parts, or comma-separated "cmd" commands shown as localized
 * text. Records of type "e" are split by their code. JPEG parts are passed to
 * CisHelper.saveCacheBitmap under an MD5-derived name that "pic_name" then refers to, and a null
 * result means the record is not to be shown.
 */
package com.welnonor.cisalarm.utils;

import android.content.Context;

import cn.trinea.android.common.util.DigestUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.MsgObject;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalFunction {

	/**
	 * All eight keys are read before any field is set, so a record missing any of them (even
	 * "code" on an im record) lands in the outer catch and returns a MsgObject with nothing set by
	 * this method. A type other than im or e gives the same result.
	 */
	public static MsgObject parseHistoryMsg(Context context, JSONObject jsonObject) {
		
		MsgObject ret = new MsgObject();
		try {
			String from = jsonObject.getString("from");
			String to = jsonObject.getString("to");
			String time = jsonObject.getString("time");
			String type = jsonObject.getString("type");
			String format = jsonObject.getString("format");
			String body = jsonObject.getString("body");
			String mid = jsonObject.getString("mid");
			System.out.println("msg history id=" + mid);
			String code = jsonObject.getString("code");
			
			if(type.equals("im")) {
				ret.mFromTid = from;
				ret.mToTid = to;
				ret.mMsgTime = time;
				ret.mMsgId = mid;
				if(format.equals("text")) {
					// 普通文本消息
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("type", "text");
					content.put("data", body);
					ret.mContentList.add(content);						
				} else if(format.equals("cim")) {
					// 图文消息
					try {
						JSONObject msgJson = new JSONObject(body);
						if(msgJson.has("content")) {
							JSONArray contentArr = msgJson.getJSONArray("content");
							for (int i = 0; i < contentArr.length(); i ++) {
								JSONObject json = contentArr.getJSONObject(i);
								HashMap<String, Object> content = new HashMap<String, Object>();
								String fmt = json.getString("format");
								if(fmt.equals("text")) {
									content.put("type", "text");
									content.put("data", json.getString("data"));
									ret.mContentList.add(content);
								} else if(fmt.equals("jpg")) {
									content.put("type", "jpg");
									content.put("url", json.getString("url"));
									
									String base64 = json.getString("data");
									// The cache name is the MD5 of the base64 payload, so the same
									// picture always maps to the same cache name.
									String picName = DigestUtils.md5(base64);
									content.put("pic_name", picName);
									CisHelper.saveCacheBitmap(base64, picName);
									ret.mContentList.add(content);
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else if(format.equals("cmd")) {
					// 系统设置、控制等指令
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("type", "text");
					// The verb comes first in the comma-separated command; a verb not matched
					// below is shown as the raw body.
					String[] cmds = body.split(",");
					String dispCmd = body;
					if(cmds[0].equals("open")) {
						dispCmd = context.getString(R.string.open);
					} else if(cmds[0].equals("away")) {
						dispCmd = context.getString(R.string.away);
					} else if(cmds[0].equals("query")) {
						dispCmd = context.getString(R.string.query);
					} else {
						if(cmds[0].equals("capture")) {
							// Capture needs at least three fields and shows the third, and
							// replaceAll reads ".ch" as a pattern whose dot matches any character.
							// For example, "capture,x,cam.ch1" becomes the catch_pic text, then
							// "cam", the channel3 text and "1".
							dispCmd = context.getString(R.string.catch_pic) + cmds[2];
							dispCmd = dispCmd.replaceAll(".ch", context.getString(R.string.channel3));
						}
						if(cmds[0].equals("unbypass")) {
							// "unbypass,3" takes field 1 as the zone, while a longer form such as
							// "unbypass,a,3" takes field 2.
							if(cmds.length == 2)
								dispCmd = context.getString(R.string.req_unbypass) + cmds[1] + context.getString(R.string.zone);							
							else
								dispCmd = context.getString(R.string.req_unbypass) + cmds[2] + context.getString(R.string.zone);
						} else if(cmds[0].equals("bypass")) {
							if(cmds.length == 2)
								dispCmd = context.getString(R.string.req_bypass) + cmds[1] + context.getString(R.string.zone);
							else
								dispCmd = context.getString(R.string.req_bypass) + cmds[2] + context.getString(R.string.zone);
						} else if(body.contains("setpwd")) {
							return null;
						}
					}
					content.put("data", dispCmd);
					ret.mContentList.add(content);
				}
					
			} else if(type.equals("e")) {
				ret.mFromTid = from;
				ret.mToTid = to;
				ret.mMsgTime = time;
				ret.mMsgId = mid;
				if(code.equals("8")) {
					try {
						JSONObject peerMsgJson = new JSONObject(body);
						if(peerMsgJson.has("msg")) {
							JSONObject msgJson = peerMsgJson.getJSONObject("msg");
							// An inner message without fmt counts as plain text, where dat is a
							// string; for cim, dat is an object holding a content array.
							boolean ptText = true;
							String fmt = "text";
							if(msgJson.has("fmt")) {
								fmt = msgJson.getString("fmt");
								ptText = fmt.equals("text");
							}
							if(ptText) {
								HashMap<String, Object> content = new HashMap<String, Object>();
								content.put("type", "text");
								content.put("data", msgJson.getString("dat"));
								ret.mContentList.add(content);
							} else if(fmt.equals("cim")) {
								JSONObject cimJson = msgJson.getJSONObject("dat");
								if(cimJson.has("content")) {
									JSONArray arr =cimJson.getJSONArray("content");
									for(int i = 0; i < arr.length(); i ++) {
										HashMap<String, Object> content = new HashMap<String, Object>();
										JSONObject json = arr.getJSONObject(i);
										String fmt2 = json.getString("format");
										if(fmt2.equals("text")) {
											content.put("type", "text");
											content.put("data", json.getString("data"));
											ret.mContentList.add(content);
										} else if(fmt2.equals("jpg")) {
											content.put("type", "jpg");
											content.put("url", json.getString("url"));
											
											String base64 = json.getString("data");
											String picName = DigestUtils.md5(base64);
											content.put("pic_name", picName);
											CisHelper.saveCacheBitmap(base64, picName);
											ret.mContentList.add(content);
										} else 	if(fmt2.equals("crtsp")) {
											content.put("type", "crtsp");
											content.put("url", json.getString("url"));
											content.put("data", json.getString("data"));
											ret.mContentList.add(content);
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}					
				} else if(code.equals("1")) {
					// events with code 1 or 2 are not returned
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("type", "text");
					content.put("data", body);
					ret.mContentList.add(content);
					return null;
				} else if(code.equals("2")) {
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("type", "text");
					content.put("data", body);
					ret.mContentList.add(content);
					return null;
				} else {
					HashMap<String, Object> content = new HashMap<String, Object>();
					content.put("type", "text");
					content.put("data", body);
					ret.mContentList.add(content);											
				} 
			}	
		}catch(JSONException je) {
			je.printStackTrace();
		}
		
		return ret;
	}
}
