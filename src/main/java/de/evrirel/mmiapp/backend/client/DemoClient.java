/*
 * Serves canned responses from local files the way its parent mock client does, but chooses the
 * response folder by the market MarketManager reports for the context.
 */
package de.evrirel.mmiapp.backend.client;

import android.content.Context;

import de.evrirel.mmiapp.market.MarketManager;

public class DemoClient extends MockClient {

    private static final String DEMO_FOLDER_DEFAULT = "demo/";
    private static final String DEMO_FOLDER_CANADA = "demo_ca/";
    private static final String DEMO_FOLDER_JAPAN = "demo_jp/";
    private static final String DEMO_FOLDER_CHINA = "demo_cn/";
    private static final String DEMO_FOLDER_TURKEY = "demo_tr/";
    private static final String DEMO_FOLDER_USA = "demo_us/";
    private static final String DEMO_FOLDER_MEXICO = "demo_mx/";

    public DemoClient(Context pContext) {
        super(pContext);
    }

    @Override
    public String getLocalResponseDirectory() {
        String directory;
        // Each listed market code maps to its own folder; "ECE" and any unlisted code, such as
        // "DE", fall to "demo/". A null market would make this switch throw NullPointerException.
        switch (MarketManager.getInstance().getMarket(mContext)) {
            case "CA":
                directory = DEMO_FOLDER_CANADA;
                break;

            case "JP":
                directory = DEMO_FOLDER_JAPAN;
                break;

            case "CN":
                directory = DEMO_FOLDER_CHINA;
                break;

            case "TR":
                directory = DEMO_FOLDER_TURKEY;
                break;

            case "USA":
                directory = DEMO_FOLDER_USA;
                break;

            case "MX":
                directory = DEMO_FOLDER_MEXICO;
                break;

            case "ECE":
            default:
                directory = DEMO_FOLDER_DEFAULT;
        }
        return directory;
    }

}
