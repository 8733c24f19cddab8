/*
 * Builds an HTML licence page from XML licence resources in the background and caches it in the
 * app's default shared preferences, where getLicenseDoc later reads it. A caller sets colors,
 * fonts, CSS and segment placement on the manager, then calls generateLicenseDocAsync, which
 * copies the non-null settings onto a new LicenseDocCreatorAsyncTask and starts it. On the worker
 * thread the task scans the given resource fields for names with the licence file prefix. It
 * parses each matching XML into LicenseElement objects plus a list of distinct description texts,
 * then fills placeholders in head, segment and tail string resources. The task also reads some
 * manager fields directly (context, logo state, annotation flag, font families and both lists), so
 * these are shared between the manager and every task it starts.
 */
package com.bralator.sdk.license;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.bralator.sdk.utility.logger.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LicenseManager {

    /**
     * Preference key for the cached document; it is static, so it is shared by all managers, and
     * setVersionNumber rewrites it so each app version stores its own entry.
     */
    private static String mLicenseDocPrefKey = "LICENSE_HTML_DOC";
    private static String mAppVersionNumber;

    private String mBoldFontFamily;
    private String mRegularFontFamily;

    /**
     * Filled by the task's parser and never cleared in this class, so a second generation on the
     * same manager adds to what earlier runs loaded; duplicates are skipped using LicenseElement's
     * equals.
     */
    private List<LicenseElement> mLicenseList = new ArrayList<>();
    /**
     * Distinct description texts; a LicenseElement refers to one by its index here rather than
     * holding the text, so a description shared by many licences is stored and printed once.
     */
    private List<String> mDescriptionList = new ArrayList<>();

    //region CSS

    private boolean mUseDefaultCSS = true;
    /**
     * These values are only forwarded to the task when non-null, so leaving one unset keeps the
     * task's own default for it.
     */
    private String mAdditionalCSS;
    private String mNormalTextColor;
    private String mLinkColor;
    private String mTextColor;
    private String mBackgroundColor;
    private String mBoldFontFileName;
    private String mRegularFontFileName;

    public void setAdditionalCSS(String pAdditionalCSS) {
        this.mAdditionalCSS = pAdditionalCSS;
    }

    public void useDefaultCSS(boolean pUseDefaultCSS) {
        this.mUseDefaultCSS = pUseDefaultCSS;
    }

    //endregion

    //region HTML COOPERATION ANNOTATION

    private boolean mShowCooperationAnnotation = true;

    /**
     * Read by the task when it builds the document; it decides whether the cooperation annotation
     * placeholder gets its text or is removed.
     */
    public void showCooperationAnnotation(boolean pShowCooperationAnnotation) {
        this.mShowCooperationAnnotation = pShowCooperationAnnotation;
    }
    //endregion


    private Field[] mFields;
    /**
     * Stored here so the success callback and the task's buildHTMLDoc, which both use the outer
     * instance's field, can reach it after this method returns.
     */
    private Context mContext;
    private String mAppName;

    public void setNormalTextColor(String pNormalTextColor) {
        mNormalTextColor = pNormalTextColor;
    }

    public void setLinkColor(String pLinkColor) {
        mLinkColor = pLinkColor;
    }

    public void setTextColor(String pTextColor) {
        mTextColor = pTextColor;
    }

    public void setBackgroundColor(String pBackgroundColor) {
        mBackgroundColor = pBackgroundColor;
    }

    /**
     * The font family is not forwarded to the task; the task reads mBoldFontFamily straight from
     * this manager when it builds the CSS.
     */
    public void setBoldFontFileName(String pBoldFontFileName, String pBoldFontFamily) {
        mBoldFontFileName = pBoldFontFileName;
        mBoldFontFamily = pBoldFontFamily;
    }

    /**
     * As with the bold font, only the file name is copied to the task, while mRegularFontFamily is
     * read from this manager at build time.
     */
    public void setRegularFontFileName(String pRegularFontFileName, String pRegularFontFamily) {
        mRegularFontFileName = pRegularFontFileName;
        mRegularFontFamily = pRegularFontFamily;
    }

    /**
     * Call this before both generateLicenseDocAsync and getLicenseDoc, otherwise the document is
     * written and read under different keys, for example "LICENSE_HTML_DOC" versus
     * "LICENSE_HTML_DOC_2.1".
     */
    public static void setVersionNumber(String pAppVersionNumber) {
        mAppVersionNumber = pAppVersionNumber;
        mLicenseDocPrefKey = "LICENSE_HTML_DOC_" + mAppVersionNumber;
    }

    public static String getLicenseDoc(Context pContext) {
        // Returns null until a generation has stored a document under the current key.
        return PreferenceManager.getDefaultSharedPreferences(pContext).getString(mLicenseDocPrefKey, null);
    }

    /**
     * Generates the license document asynchronously by iterating through the license files in pFields
     * and stores the resulting HTML document in the default shared preferences.
     * 
     * @param pContext The context to access preferences and resources
     * @param pFields All resource fields; license files are recognized by their name prefix
     * @param pAppName The app name to be displayed in the license document. Leave null to display the default app name
     */
    public void generateLicenseDocAsync(Context pContext, Field[] pFields, String pAppName) {

        // These are kept on the manager because the anonymous callback and the inner task read
        // them through the outer instance.
        mContext = pContext;
        mFields = pFields;
        mAppName = pAppName;

        // The constructor runs on the calling thread and already decodes and encodes both logo
        // bitmaps there; only parsing and HTML building happen in doInBackground.
        LicenseDocCreatorAsyncTask licenseDocCreatorAsyncTask = new LicenseDocCreatorAsyncTask(new LicenseDocCreatedCallback() {
            @Override
            public void onSuccess(String pLicenseDocHTML) {
                L.v("License Doc created successfully");
                // apply() writes the preference asynchronously, so a getLicenseDoc call right
                // after success may still be served from the in-memory copy rather than the disk.
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString(mLicenseDocPrefKey, pLicenseDocHTML).apply();
            }

            @Override
            public void onFailure(Exception e) {
                L.e(e, "while creating License Doc");
            }
        }, mFields, mContext.getResources(), mAppName);
        // CSS
        if (mBackgroundColor != null) {
            licenseDocCreatorAsyncTask.setBackgroundColor(mBackgroundColor);
        }
        if (mTextColor != null) {
            licenseDocCreatorAsyncTask.setTextColor(mTextColor);
        }
        if (mNormalTextColor != null) {
            licenseDocCreatorAsyncTask.setNormalTextColor(mNormalTextColor);
        }
        if (mLinkColor != null) {
            licenseDocCreatorAsyncTask.setLinkColor(mLinkColor);
        }
        if (mRegularFontFileName != null) {
            licenseDocCreatorAsyncTask.setRegularFontFileName(mRegularFontFileName);
        }
        if (mBoldFontFileName != null) {
            licenseDocCreatorAsyncTask.setBoldFontFileName(mBoldFontFileName);
        }
        if (mAdditionalCSS != null) {
            licenseDocCreatorAsyncTask.setAdditionalCSS(mAdditionalCSS);
        }
        // The CSS flag is always forwarded because it is a primitive with its own default of true.
        licenseDocCreatorAsyncTask.useDefaultCSS(mUseDefaultCSS);
        // Execute
        licenseDocCreatorAsyncTask.execute();
    }

    public enum AEVLogoState {
        VISIBLE,
        NO_ICON_BELOW_QM,
        BOTTOM_OF_LIST,
        GONE
    }

    /**
     * Read by the task during buildHTMLDoc on the worker thread, not copied when the task is
     * created.
     */
    private AEVLogoState mAEVLogoState = AEVLogoState.VISIBLE;

    /**
     * Sets the AEV logo to one of the following states:
     * <ul>
     *     <li><b>VISIBLE:</b> show AEV logo in AEV segment at the top <i>(standard)</i></li>
     *     <li><b>NO_ICON_BELOW_QM:</b> show AEV segment without the logo below the QM segment instead of above it</li>
     *     <li><b>BOTTOM_OF_LIST:</b> show AEV segment without the logo below all licences in the list</li>
     *     <li><b>GONE:</b> remove AEV segment completely</li>
     * </ul>
     * @param pAEVLogoState The new AEV logo state
     */
    public void setAEVLogoState(AEVLogoState pAEVLogoState) {
        mAEVLogoState = pAEVLogoState;
    }

    /**
     * Loads the license files in the background and builds the HTML license document from them.
     */
    class LicenseDocCreatorAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * The task shadows the manager's color, font file and CSS fields with its own copies, but
         * font families, logo state, annotation flag, context and both lists still come from the
         * outer manager.
         */
        Field[] mFields;
        /**
         * Read from a string resource in the constructor; only resource fields whose name starts
         * with this text are parsed as licence files.
         */
        private final String LICENSE_FILE_PREFIX;
        private final String DEFAULT_APP_NAME;
        private String mBackgroundColor= "#000000";
        private String mTextColor= "#FFFFFF";
        private String mLinkColor= "#FFFFFF";
        private String mNormalTextColor= "#FFFFFF";
        private String mBoldFontFileName;
        private String mAdditionalCSS;
        private String mRegularFontFileName;
        private boolean mUseDefaultCSS = true;
        /**
         * Complete data URI strings built once in the constructor and inserted into the page so
         * the logos need no separate files.
         */
        private String mAEVLogoBASE64;
        private String mQMLogoBASE64;

        LicenseDocCreatedCallback mCallback;
        Resources mResources;
        private String mAppName;

        /**
         * @param pCallback    A callback which can either provide the HTML license document in its success method or some error in its failure method.
         * @param pFields      All resource fields (attention: use R.class fields as parameter)
         * @param pResources   The resources to read the license files, strings and logos from
         * @param pAppName     The app name which will be displayed in the license document. If null, the default app name is used.
         */
        public LicenseDocCreatorAsyncTask(LicenseDocCreatedCallback pCallback, Field[] pFields, Resources pResources, String pAppName) {
            this.mCallback = pCallback;
            this.mFields = pFields;
            this.mResources = pResources;
            this.mAppName = pAppName;

            // Both resource strings are resolved before any parsing, so the prefix and fallback
            // app name are fixed for the whole run.
            LICENSE_FILE_PREFIX = mResources.getString(R.string.license_file_prefix);
            DEFAULT_APP_NAME = mResources.getString(R.string.default_app_name);

            //encode logos to base64 for inline use
            mAEVLogoBASE64 = "data:image/jpg;base64," + encodeBitmapResourceToBASE64(R.drawable.aev_logo);
            mQMLogoBASE64 = "data:image/jpg;base64," + encodeBitmapResourceToBASE64(R.drawable.quartett_mobile_logo);
        }

        public void useDefaultCSS(boolean pUseDefaultCSS) {
            this.mUseDefaultCSS = pUseDefaultCSS;
        }

        public void setAdditionalCSS(String pAdditionalCSS) {
            this.mAdditionalCSS = pAdditionalCSS;
        }

        public void setNormalTextColor(String pNormalTextColor) {
            mNormalTextColor = pNormalTextColor;
        }

        public void setLinkColor(String pLinkColor) {
            mLinkColor = pLinkColor;
        }

        public void setTextColor(String pTextColor) {
            this.mTextColor = pTextColor;
        }

        public void setBackgroundColor(String pBackgroundColor) {
            this.mBackgroundColor = pBackgroundColor;
        }

        public void setBoldFontFileName(String pBoldFontFileName) {
            mBoldFontFileName = pBoldFontFileName;
        }

        public void setRegularFontFileName(String pRegularFontFileName) {
            mRegularFontFileName = pRegularFontFileName;
        }

        /**
         * Decodes the drawable, recompresses it as PNG into memory and returns the bytes as
         * Base64; the quality value 100 has no effect for the lossless PNG format.
         */
        private String encodeBitmapResourceToBASE64(int resID) {
            //encode bitmap resource as PNG to base64 for inline use
            Bitmap resBitmap = BitmapFactory.decodeResource(mResources, resID);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            resBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();


            return Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        @Override
        protected String doInBackground(Void... parameters) {
            // Parsing must finish first because buildHTMLDoc only iterates the lists that
            // loadLicensesFromResources fills.
            loadLicensesFromResources(mFields);

            return buildHTMLDoc();
        }

        /**
         * Uses the content provided in the mLicenseList and the license document head and tail
         * string resources to generate a full HTML String
         *
         */
        private String buildHTMLDoc() {
            StringBuilder stringBuilder = new StringBuilder();

            String licenseDocHead = mResources.getString(R.string.license_doc_head);
            String licenseDocLicenseName = mResources.getString(R.string.license_name_prefix);

            // The app name is filled in before the segment switch, so the later [[APP_NAME]]
            // replacements only reach placeholders that the cooperation annotation text brings in.
            if (mAppName == null) {
                licenseDocHead = licenseDocHead.replace("[[APP_NAME]]", DEFAULT_APP_NAME);
                licenseDocLicenseName = licenseDocLicenseName.replace("[[APP_NAME]]", DEFAULT_APP_NAME);
            } else {
                licenseDocHead = licenseDocHead.replace("[[APP_NAME]]", mAppName);
                licenseDocLicenseName = licenseDocLicenseName.replace("[[APP_NAME]]", mAppName);
            }
            // An unset extra CSS still clears its placeholder so the literal marker text never
            // reaches the page.
            if (mAdditionalCSS != null) {
                licenseDocHead = licenseDocHead.replace("[[ADDITIONAL_CSS]]", mAdditionalCSS);
            } else {
                licenseDocHead = licenseDocHead.replace("[[ADDITIONAL_CSS]]", "");
            }

            switch (mAEVLogoState) {
                case VISIBLE:
                    // The logo placeholder is replaced after the segment is inserted because it
                    // sits inside the segment text; the aev_logo string takes the data URI as its
                    // format argument.
                    licenseDocHead = licenseDocHead.replace("[[AEV_SEGMENT]]", mContext.getString(R.string.aev_segment));
                    licenseDocHead = licenseDocHead.replace("[[AEV_LOGO]]", mContext.getString(R.string.aev_logo, mAEVLogoBASE64));
                    if (mShowCooperationAnnotation) {
                        licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", mContext.getString(R.string.cooperation_annotation));
                        licenseDocHead = licenseDocHead.replace("[[APP_NAME]]", mAppName == null ? DEFAULT_APP_NAME : mAppName);
                    } else {
                        licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", "");
                    }
                    break;
                case NO_ICON_BELOW_QM:
                    // Swaps the two segment placeholders through a temporary marker: a head of
                    // "[[AEV_SEGMENT]]..[[QM_SEGMENT]]" becomes "[[temp]]..[[QM_SEGMENT]]", then
                    // "[[temp]]..[[AEV_SEGMENT]]", then "[[QM_SEGMENT]]..[[AEV_SEGMENT]]", so the
                    // AEV segment lands below the QM one.
                    licenseDocHead = licenseDocHead.replace("[[AEV_SEGMENT]]", "[[temp]]").replace("[[QM_SEGMENT]]", "[[AEV_SEGMENT]]").replace("[[temp]]", "[[QM_SEGMENT]]");
                    // The segment is inserted without a logo by clearing the [[AEV_LOGO]] marker
                    // it carries.
                    licenseDocHead = licenseDocHead.replace("[[AEV_SEGMENT]]", mContext.getString(R.string.aev_segment)).replace("[[AEV_LOGO]]", "");
                    if (mShowCooperationAnnotation) {
                        licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", mContext.getString(R.string.cooperation_annotation));
                        licenseDocHead = licenseDocHead.replace("[[APP_NAME]]", mAppName == null ? DEFAULT_APP_NAME : mAppName);
                    } else {
                        licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", "");
                    }
                    break;
                // Both GONE and BOTTOM_OF_LIST strip the segment and annotation from the head;
                // BOTTOM_OF_LIST adds the segment again after the licence list.
                case GONE:
                    licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", "").replace("[[AEV_SEGMENT]]", "");
                    break;
                case BOTTOM_OF_LIST:
                    licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", "").replace("[[AEV_SEGMENT]]", "");
                    break;
                default:
                    licenseDocHead = licenseDocHead.replace("[[COOPERATION_ANNOTATION]]", "").replace("[[AEV_SEGMENT]]", "");
                    break;
            }
            // The QM logo is replaced after the QM segment is inserted so a [[QM_LOGO]] marker
            // inside that segment text is filled too.
            licenseDocHead = licenseDocHead.replace("[[QM_SEGMENT]]", mContext.getString(R.string.qm_segment));
            licenseDocHead = licenseDocHead.replace("[[QM_LOGO]]", mQMLogoBASE64);


            //region Inject CSS

            if (mUseDefaultCSS) {
                licenseDocHead = licenseDocHead.replace("[[DEFAULT_CSS]]",
                        mUseDefaultCSS ? mResources.getString(R.string.default_css) : "");

                // With no regular font set, the whole src declaration is removed so the CSS does
                // not point at a missing file name.
                if (mRegularFontFileName != null && mRegularFontFamily != null) {
                    licenseDocHead = licenseDocHead.replace("[[FONT_NAME]]", mRegularFontFileName);
                    licenseDocHead = licenseDocHead.replace("[[FONT_FAMILY]]", mRegularFontFamily);
                } else {
                    licenseDocHead = licenseDocHead.replace("src: url('[[FONT_NAME]]');", "");
                }
                if (mBoldFontFileName != null && mRegularFontFileName != null) {
                    licenseDocHead = licenseDocHead.replace("[[FONT_BOLD_NAME]]", mBoldFontFileName);
                    licenseDocHead = licenseDocHead.replace("[[FONT_BOLD_FAMILY]]", mBoldFontFamily);
                } else {
                    licenseDocHead = licenseDocHead.replace("src: url('[[FONT_BOLD_NAME]]');", "");
                }

                // The task's colors start with non-null defaults, so these placeholders are filled
                // in every run that uses the default CSS.
                if (mBackgroundColor != null) {
                    licenseDocHead = licenseDocHead.replace("[[BG_COLOR]]", mBackgroundColor);
                }
                if (mTextColor != null) {
                    licenseDocHead = licenseDocHead.replace("[[TEXT_COLOR]]", mTextColor);
                }
                if (mNormalTextColor != null) {
                    licenseDocHead = licenseDocHead.replace("[[NORMAL_TEXT_COLOR]]", mNormalTextColor);
                }
                if (mLinkColor != null) {
                    licenseDocHead = licenseDocHead.replace("[[LINK_COLOR]]", mLinkColor);
                }
            } else {
                // Without default CSS only the default CSS marker is cleared; the font and color
                // markers are left as they are in the head text.
                licenseDocHead = licenseDocHead.replace("[[DEFAULT_CSS]]", "");
            }
            //endregion

            stringBuilder.append(licenseDocHead);

            //region fill license table

            for (int i = 0; i < mDescriptionList.size(); i++) {
                for (LicenseElement licenseElement : mLicenseList) {
                    // match descriptionIDs of all LicenseElements with index from mDescriptionList and add
                    if (licenseElement.getDescriptionID() == i) {
                        // Each licence block opens with the name prefix resource, the licence name
                        // and the suffix resource; the title and disclaimer rows and the closing
                        // table tag below rely on the markup those resources provide.
                        stringBuilder.append(licenseDocLicenseName);
                        stringBuilder.append(licenseElement.getName());
                        stringBuilder.append(mResources.getString(R.string.license_name_suffix));
                        
                        // write title
                        stringBuilder.append("<tr class=\"licensetitle\"><td>");
                        stringBuilder.append(licenseElement.getTitle());
                        stringBuilder.append("</td></tr>");

                        // write disclaimer if any
                        if (licenseElement.getDisclaimer() != null) {
                            stringBuilder.append("<tr class=\"licensedisclaimer\"><td>");
                            stringBuilder.append(licenseElement.getDisclaimer());
                            stringBuilder.append("</td></tr>");
                        }

                        stringBuilder.append("</table>");
                    }
                }
                // append the shared description text after its licenses
                stringBuilder.append(mDescriptionList.get(i));
                stringBuilder.append("<br/>");
                stringBuilder.append("<hr>");
            }
            //endregion

            if (mAEVLogoState == AEVLogoState.BOTTOM_OF_LIST) {
                String aevSegment = mContext.getString(R.string.aev_segment).replace("[[AEV_LOGO]]", "");
                if (mShowCooperationAnnotation) {
                    aevSegment = aevSegment.replace("[[COOPERATION_ANNOTATION]]", mContext.getString(R.string.cooperation_annotation));
                    aevSegment = aevSegment.replace("[[APP_NAME]]", mAppName == null ? DEFAULT_APP_NAME : mAppName);
                } else {
                    aevSegment = aevSegment.replace("[[COOPERATION_ANNOTATION]]", "");
                }
                stringBuilder.append(aevSegment);
            }


            // The tail resource closes the markup that the head opened.
            stringBuilder.append(mResources.getString(R.string.license_doc_tail));

            return stringBuilder.toString();
        }


        /**
         * Reads all XML resources whose field names start with LICENSE_FILE_PREFIX and parses them to LicenseElement objects.
         * The descriptions are removed from these objects and saved into the mDescriptionList to prevent redundancy.
         * <p/>
         * <b>Important:</b> Your license files must follow the naming scheme defined by <code>LICENSE_FILE_PREFIX</code>
         * in the constructor and must be placed into folder res/xml.
         *
         * @param pFields All resource fields
         */
        private void loadLicensesFromResources(Field[] pFields) {
            // Resource IDs are read with reflection; getInt on a static field ignores its object
            // argument, so passing the Field itself works for R class fields.
            for (Field file : pFields) {
                if (file.getName().startsWith(LICENSE_FILE_PREFIX)) {
                    LicenseElement licenseElement = new LicenseElement();
                    int resourceID = 0;
                    try {
                        resourceID = file.getInt(file);
                    } catch (IllegalAccessException e1) {
                        this.mCallback.onFailure(e1);
                    }
                    XmlResourceParser licensesXMLTree = mResources.getXml(resourceID);

                    // Starts at -1 so the loop runs at least once; it then tracks the parser's
                    // current event and stops at END_DOCUMENT.
                    int definedTagNameID = -1;
                    try {
                        while (definedTagNameID != XmlResourceParser.END_DOCUMENT) {

                            if (licensesXMLTree != null && licensesXMLTree.getEventType() == XmlResourceParser.START_TAG && licensesXMLTree.getName() != null) {

                                // A new element starts at every opening License tag, and next()
                                // moves to its first child so the checks below can see it in the
                                // same pass.
                                if (licensesXMLTree.getName().equals("License")) {
                                    licenseElement = new LicenseElement();
                                    licensesXMLTree.next();
                                }
                                if (licensesXMLTree.getName().equals("Title")) {
                                    // next() moves from the start tag to its text event, so
                                    // getText returns the element's content; the loop's own next()
                                    // then moves to the end tag.
                                    licensesXMLTree.next();

                                    String licenseTitle = null;
                                    // getText() may throw IndexOutOfBoundsException here
                                    try {
                                        licenseTitle = licensesXMLTree.getText();
                                    } catch (IndexOutOfBoundsException e) {
                                        L.w(e, "Got IndexOutOfBounds while parsing XML - skipping element");
                                    }
                                    // A missing title becomes the empty string, which later keeps
                                    // the licence out of the list.
                                    if (licenseTitle == null) {
                                        //TODO: logging
                                        licenseElement.setTitle("");
                                    } else {
                                        licenseElement.setTitle(licenseTitle);
                                    }
                                } else if (licensesXMLTree.getName().equals("Name")) {
                                    licensesXMLTree.next();

                                    String licenseName = null;
                                    // getText() may throw IndexOutOfBoundsException here
                                    try {
                                        licenseName = licensesXMLTree.getText();
                                    } catch (IndexOutOfBoundsException e) {
                                        L.w(e, "Got IndexOutOfBounds while parsing XML - skipping element");
                                    }
                                    if (licenseName == null) {
                                        //TODO: logging
                                        licenseElement.setName("");
                                    } else {
                                        licenseElement.setName(licenseName);
                                    }
                                } else if (licensesXMLTree.getName().equals("Description")) {
                                    licensesXMLTree.next();

                                    String description = null;
                                    // getText() may throw IndexOutOfBoundsException here
                                    try {
                                        description = licensesXMLTree.getText();
                                    } catch (IndexOutOfBoundsException e) {
                                        L.w(e, "Got IndexOutOfBounds while parsing XML - skipping element");
                                    }
                                    if (description == null) {
                                        //TODO: logging
                                        licenseElement.setDescriptionID(-1);
                                    } else {
                                        // Identical description texts share one index, for example
                                        // two licences with the same licence text both get the
                                        // index of its first occurrence.
                                        if (!mDescriptionList.contains(description)) {
                                            mDescriptionList.add(description);
                                        }
                                        licenseElement.setDescriptionID(mDescriptionList.indexOf(description));
                                    }
                                } else if (licensesXMLTree.getName().equals("Disclaimer")) {
                                    licensesXMLTree.next();

                                    String disclaimer = null;
                                    // getText() may throw IndexOutOfBoundsException here
                                    try {
                                        disclaimer = licensesXMLTree.getText();
                                    } catch (IndexOutOfBoundsException e) {
                                        L.w(e, "Got IndexOutOfBounds while parsing XML - skipping element");
                                    }

                                    if (disclaimer == null || disclaimer.equals("null")) {
                                        //TODO: logging
                                        licenseElement.setDisclaimer("");
                                    } else {
                                        licenseElement.setDisclaimer(disclaimer);
                                    }
                                }
                            }
                            // A licence is added only when its closing tag is reached, so elements
                            // filled from several child tags are added once, complete.
                            if (licensesXMLTree.getEventType() == XmlResourceParser.END_TAG && licensesXMLTree.getName() != null && licensesXMLTree.getName().equals("License")) {

                                // Licences with an empty name or title are dropped here.
                                if (!licenseElement.getName().equals("") && !licenseElement.getTitle().equals("") && mDescriptionList.get(licenseElement.getDescriptionID()) != null) {
                                    if (!mLicenseList.contains(licenseElement)) {
                                        mLicenseList.add(licenseElement);
                                    }
                                }
                            }
                            if (licensesXMLTree != null) {
                                licensesXMLTree.next();
                            }
                            // Reading the event after next() lets the loop end as soon as the
                            // parser reports the end of the document.
                            definedTagNameID = licensesXMLTree.getEventType();
                        }
                    } catch (XmlPullParserException exception) {
                        this.mCallback.onFailure(exception);
                    } catch (IOException exception) {
                        this.mCallback.onFailure(exception);
                    } catch (IndexOutOfBoundsException exception) {
                        this.mCallback.onFailure(exception);
                    }
                }
            }
        }

        @Override
        protected void onPostExecute(String pHTMLDoc) {
            super.onPostExecute(pHTMLDoc);

            if (pHTMLDoc == null) {
                mCallback.onFailure(null);
            } else {
                mCallback.onSuccess(pHTMLDoc);
            }

        }
    }
}
