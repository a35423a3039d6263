/*
 * Holds app settings read from the assets file config.xml in a singleton created on first use.
 * parseXml walks the document with a pull parser. For each start tag it recognises, it stores the
 * tag's text in a field, or for root, its attributes; other tags and events are passed over.
 * Fields keep their initial values until a matching tag is read, and an exception escaping the
 * loop ends parsing with the values read so far kept. Only the sub agent id and sub package id
 * have setters, which let the application overwrite them after parsing.
 */
package com.zalvidor.main;

import android.content.Context;

import com.zalvidor.commonlib.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Config {
    private static Config instance;
    private final ArrayList<String> clientVersionUrlList = new ArrayList<>();
    private String clientVersionUrl = "";
    private String userProtocol = "";
    private String subAgentId = "";
    private String oem = "";
    private boolean isMulti = false;
    /**
     * A root element overrides this: without showContactUsBtn="1" on it, parseXml sets the flag to
     * false.
     */
    private boolean showContactUsBtn = true;//默认显示
    private boolean requestFloatingWindowPermission = false;
    private int skin = 0;
    private String bgImage = "st_bg2";
    private String copyright = "";
    private String privacy = "";
    private String subPackageId = "0";
    private String umengKey = "";
    private String umengChannel = "";
    private String reyunKey = "";
    private boolean useYidun = false;
    private String baiDu = "";
    private String byteDance = "";
    /**
     * BaseApplication compares this with "1" and "2"; any other value, including this default,
     * selects neither id.
     */
    private String useDouyin = "0";

    private Config() {
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public String getCopyRight() {
        return copyright;
    }

    public String getClientVersionURL() {
        return clientVersionUrl;
    }

    /**
     * Returns "" instead of throwing when index is at or past the list size.
     */
    public String getClientVersionURL(int index) {
        if (clientVersionUrlList.size() > index) {
            return clientVersionUrlList.get(index);
        }
        return "";
    }

    public int getClientVersionUrlNum() {
        return clientVersionUrlList.size();
    }


    public String getUserProtocol() {
        return userProtocol;
    }

    public String getSubAgentID() {
        return subAgentId;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public boolean showContactUsBtn() {
        return showContactUsBtn;
    }

    public boolean isRequestFloatingWindowPermission() {
        return requestFloatingWindowPermission;
    }

    public String getOem() {
        return oem;
    }

    public int getSkin() {
        return skin;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getSubPackageId() {
        return subPackageId;
    }

    public void setSubPackageId(String id) {
        subPackageId = id;
    }

    public String getUmengKey() {
        return umengKey;
    }
    public String getUmengChannel() {
        return umengChannel;
    }

    public String getReyunKey() {
        return reyunKey;
    }

    public boolean isUseYidun() {
        return useYidun;
    }

    public void setSubAgentId(String id) {
        subAgentId = id;
    }

    public String getUseDouyin() {
        return useDouyin;
    }

    public String getBaiDu() {
        return baiDu;
    }

    public String getByteDance() {
        return byteDance;
    }

    /**
     * Returns retValue unless the parser is on a tag named nodeName; in that case nextText moves
     * the parser to the matching end tag and the trimmed text is returned. If the parser is on an
     * event where getName or nextText fails, the exception is logged and retValue is returned.
     */
    public String getXmlNodeContent(XmlPullParser parser, String nodeName, String retValue) {
        String value = retValue;
        try {
            if (parser == null) return value;

            String name = parser.getName();
            if (name.equals(nodeName)) {
                value = parser.nextText().trim();
            }
        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
        return value;
    }

    /**
     * Reads attributeName with a null namespace from the current tag, only when the tag's name is
     * nodeName; a different tag, a missing attribute or an error all return retValue.
     */
    public String getAttributeValue(XmlPullParser parser, String nodeName, String attributeName, String retValue) {
        String value = retValue;
        try {
            if (parser == null) return value;
            String name = parser.getName();

            if (name.equals(nodeName)) {
                String val = parser.getAttributeValue(null, attributeName);
                if (val != null) value = val;
            }
        } catch (Exception ex) {
            LogUtil.print(ex.toString());
        }
        return value;
    }

    public void parseXml(Context context) {
        if (context == null) return;
        // try-with-resources closes the asset stream whether parsing finishes or throws.
        try (InputStream assetsStream = context.getAssets().open("config.xml")) {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();
            parser.setInput(assetsStream, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName;

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        nodeName = parser.getName();
                        if (nodeName.equals("root")) {
                            // Each flag is true only for the exact string "1"; a missing attribute
                            // falls back to "0". For example, showContactUsBtn="true" or no
                            // attribute both give false.
                            isMulti = getAttributeValue(parser, "root", "isMulti", "0").equals("1");
                            showContactUsBtn = getAttributeValue(parser, "root", "showContactUsBtn", "0").equals("1");
                            requestFloatingWindowPermission = getAttributeValue(parser, "root", "requestFloatingWindowPermission", "0").equals("1");
                            // A root element without an oem attribute sets oem to "0", replacing
                            // the initial "".
                            oem = getAttributeValue(parser, "root", "oem", "0");
                        } else if (nodeName.equals("ClientVersion")) {
                            // nextText consumes the element through its end tag, so the
                            // parser.next call at the bottom of the loop moves past it.
                            // ClientVersion and SubAgentID are stored untrimmed, keeping any
                            // surrounding whitespace.
                            clientVersionUrl = parser.nextText();
                        } else if (nodeName.equals("UserProtocol")) {
                            userProtocol = parser.nextText().trim();
                        } else if (nodeName.equals("SubAgentID")) {
                            subAgentId = parser.nextText();
                        } else if (nodeName.equals("Skin")) {
                            String str = parser.nextText();
                            // Empty Skin text keeps the current skin. Non-numeric text makes
                            // parseInt throw, which leaves the loop through the outer catch, so no
                            // later element is read.
                            if (str != null && !str.isEmpty()) skin = Integer.parseInt(str);
                        } else if (nodeName.equals("BgImage")) {
                            String str = parser.nextText();
                            // Empty BgImage text resets the image to "st_bg2" instead of keeping
                            // an earlier value.
                            if (str != null && !str.isEmpty()) bgImage = str;
                            else bgImage = "st_bg2";
                        } else if (nodeName.equals("Privacy")) {
                            privacy = parser.nextText().trim();
                        } else if (nodeName.equals("SubPackageId")) {
                            subPackageId = parser.nextText().trim();
                        } else if (nodeName.equals("UMKey")) {
                            umengKey = parser.nextText().trim();
                        } else if (nodeName.equals("UMChannel")) {
                            umengChannel = parser.nextText().trim();
                        }
                        else if (nodeName.equals("ReyunKey")) {
                            reyunKey = parser.nextText().trim();
                        } else if (nodeName.equals("UseYidun")) {
                            // Yidun is enabled only when the trimmed text is exactly "1".
                            useYidun = parser.nextText().trim().equals("1");
                        } else if (nodeName.equals("UseDouyin")){
                            useDouyin = parser.nextText().trim();
                        } else if (nodeName.equals("BaiDu")){
                            baiDu = parser.nextText().trim();
                        }else if (nodeName.equals("Copyright")){
                            copyright = parser.nextText().trim();
                            LogUtil.print("copyright:" + copyright);

                        } else if (nodeName.equals("ByteDance")){
                            byteDance = parser.nextText().trim();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // Advances to the next event; the loop ends at END_DOCUMENT.
                eventType = parser.next();
            }

        } catch (Exception ex) {
            // The failure is only logged: the caller gets no signal, and fields set before the
            // error keep their parsed values.
            LogUtil.printExceptionInfo(ex);
        }
        clientVersionUrlList.clear();
    }
}
