package de.ixmevex.rhmi.service.httpserver;

import android.content.Context;
import android.os.Bundle;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.client.response.RHMIResponse;
import de.ixmevex.rhmi.client.vehicle.Vehicle;
import de.ixmevex.rhmi.service.Applist;
import de.ixmevex.rhmi.service.RhmiApplicationManager;
import de.ixmevex.utility.util.StringUtil;

import java.io.IOException;
import java.text.Normalizer;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class RhmiWebServerRequestHandler extends AbstractHandler {
    private static final String FORMAT_CONTENT_TYPE = "%s;charset=UTF-8";

    protected Context applicationContext;
    protected RhmiApplicationManager applicationManager;

    public RhmiWebServerRequestHandler(Context applicationContext) {
        this.applicationManager = RhmiApplicationManager.getInstance();
        this.applicationContext = applicationContext;
    }

    @Override
    public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        String query = baseRequest.getQueryString();
        L.v("Received request: %s%s", target, StringUtil.isBlank(query) ? "" : String.format(Locale.US, "?%s", query));

        if(target.equals("/applist")) { // Applist
            handleApplistRequest(response);
        } else { // Application file
            routeRequestToApplication(target, baseRequest, response);
        }

        baseRequest.setHandled(true);
    }

    /**
     * Routes the requested URL to a RhmiApplication and prints the application's response to the
     * HTTP response.
     *
     * @param target url where the request is targeted
     * @param baseRequest internal request container
     * @param response HTTP response where the app response will be written
     * @throws IOException
     */
    private void routeRequestToApplication(String target, Request baseRequest, HttpServletResponse response) throws IOException {
        L.i("[%d] > %s", baseRequest.hashCode(), target);

        // The vehicle object will specify whether to render RHMIApplication XMLs as XML or JSON.
        // If we can't get a Vehicle we just opt for a text/xml response
        boolean shouldRenderAsJson = false;
        Vehicle vehicle = applicationManager.getVehicle();
        if (vehicle != null) {
            String platform = vehicle.getHMIPlatform();
            shouldRenderAsJson = "HMISDK".equalsIgnoreCase(platform);
        }

        // get any query string parameters and put them in a Bundle.to simplify things
        Bundle params = createParamBundle(baseRequest);

        @SuppressWarnings("unchecked")
        Enumeration<String> headerNames = baseRequest.getHeaderNames();
        while(headerNames.hasMoreElements()) {
            String headerName = headerNames.nextElement();
            L.v("header: %s value: %s", headerName, baseRequest.getHeader(headerName));
        }
        String etag = baseRequest.getHeader("If-None-Match");

        try {
            // Send the target and params to the routeRequest method. This method returns a RhmiResponse
            // that contains the response data.
            RHMIResponse appRsp = applicationManager.routeRequest(target, params, etag);
            int status = appRsp.getStatusCode();
            String contentType = appRsp.getContentType();
            if (contentType == null) {
                if (shouldRenderAsJson) {
                    contentType = "text/json";
                } else {
                    contentType = "text/xml";
                }
            }
            byte[] content = appRsp.getContent();
            if (content == null) {
                content = appRsp.getRenderedContent(shouldRenderAsJson);
            }
            int contentLength = content.length;
            L.i("[%d] < HTTP %d [%s] %d bytes", baseRequest.hashCode(), status, contentType, contentLength);

            // Print out the response via the response object
            if(appRsp.getETag() != null) {
                L.v("Request has ETag: %s", appRsp.getETag());
                response.addHeader("ETag", appRsp.getETag());
            }
            response.setContentType(contentType);
            response.setStatus(status);
            response.setContentLength(contentLength);
            response.getOutputStream().write(content);
        } catch (RhmiApplicationManager.ApplicationNotFoundException notFound) {
            L.w(notFound, "Application not found");
            // In case the requested application cannot be found, answer with a plain text 404
            response.setContentType("text/plain");
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            response.getWriter().write("Application not found");
        }
    }

    /**
     * Prints the app list XML to the provided response object.
     *
     * @param response object to contain the app list
     * @throws IOException
     */
    private void handleApplistRequest(HttpServletResponse response) throws IOException {
        L.v("Applist requested");
        Applist appList = applicationManager.getAppList();
        String appListContent = appList.getAppList();
        L.v("Applist Content: %s", appListContent);
        if(appListContent == null) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        } else {
            response.setContentType(String.format(Locale.US, FORMAT_CONTENT_TYPE, appList.getContentType()));
            response.setStatus(HttpServletResponse.SC_OK);
            response.setCharacterEncoding("UTF-8");

            // Normalize the UTF string and write the returned string.
            appListContent = Normalizer.normalize(appListContent, Normalizer.Form.NFC);
            response.getWriter().write(appListContent);
        }
    }

    /**
     * Returns all available parameters in an Android Bundle.
     *
     * @param request http request to check for parameters
     * @return request params
     */
    private Bundle createParamBundle(HttpServletRequest request) {
        Map<String, String[]> params = request.getParameterMap();
        Bundle paramsBundle = new Bundle();

        if(params != null) {
            for(String paramName : params.keySet()) {
                String paramValues[] = params.get(paramName);

                if (paramValues.length == 1) {
                    paramsBundle.putString(paramName, paramValues[0]);
                } else {
                    paramsBundle.putCharSequenceArray(paramName, paramValues);
                }
            }
        }

        return paramsBundle;
    }
}
