/*
 * Serves HTTP responses for a Retrofit client from files in the app's assets instead of a network,
 * so the app can run against canned backend data. execute maps each request to an asset path built
 * from its method and URL path. createResponseFromFile or createErrorResponseFromFile then parse
 * the file as a raw HTTP message: an optional status line, header lines up to the first blank
 * line, then the body. A missing asset becomes a generated 500 JSON error, except on the two
 * lock/unlock paths, which always read one shared asset and get a 429 default status. The line
 * readers record each line's byte count in mInputStreamLength, which the response body's length()
 * returns, so both parsers are synchronized on the client.
 */
package de.evrirel.mmiapp.backend.client;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.bralator.sdk.backendconnector.error.exception.error.ErrorInfo;
import com.bralator.sdk.utility.logger.L;
import com.bralator.sdk.utility.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

public class MockClient implements Client {
	
	private static final String HTTP_PREFIX = "HTTP";
	/**
	 * Matches the first run of three digits from 100 to 599 anywhere in a line, so "HTTP/1.1 404
	 * Not Found" yields "404".
	 */
	private static final String REGEX_HTTP_STATUS_CODE = "[1-5][0-9][0-9]";
	private static final Pattern HTTP_STATUS_CODE_PATTERN = Pattern.compile(REGEX_HTTP_STATUS_CODE);
	

	private static final String MIME_TYPE_JSON = "application/json";
	private static final String MIME_TYPE_OCTET_STREAM = "application/octet-stream";
	

	private static final String ERROR_CODE_MOCK_NOT_IMPLEMENTED = "aaf.msg.mock.notImplemented";
	private static final String DESCRIPTION_MOCK_NOT_IMPLEMENTED = "Not implemented in the MSG Mock";
	private static final String HEADER_CONTENT_TYPE = "content-type";
	

	private static final String REASON_OK = "OK";
	private static final String REASON_INTERNAL_SERVER = "Internal Server";

	private static final char NEWLINE_CHAR = '\n';
	private static final char TAB_CHAR = '\t';
	private static final char WHITESPACE_CHAR = ' ';

	private static final String HTTP_ELEMENT_CHARSET = "US-ASCII";
	private static final String MOCK_FOLDER = "mock/";
	private static final String MOCK_REPO_DIRECTORY = "audi-msg-mock-data/";
	private static final String RLU_UNLOCK_REQUEST = "fs-car/rolesrights/authorization/v1/Audi/DE/vehicles/SPIELSCHUTZ/services/rlu_v1/operations/UNLOCK/request";
	private static final String RLU_LOCK_REQUEST = "fs-car/rolesrights/authorization/v1/Audi/DE/vehicles/SPIELSCHUTZ/services/rlu_v1/operations/LOCK/request";
	private static final String CHARSET_UTF_8 = "UTF-8";

	/**
	 * Byte count, newline included, of the last line read by readRawLine; shared by every response
	 * this client builds.
	 */
	private int mInputStreamLength = 0;

	final Context mContext;

    public MockClient(Context pContext) {
		this.mContext = pContext;
    }
    
	/**
	 * Subfolder under MOCK_REPO_DIRECTORY that holds the response assets; overriding it redirects
	 * every lookup.
	 */
	public String getLocalResponseDirectory() {
		return MOCK_FOLDER;
	}

	@Override
	public Response execute(Request pRequest) throws IOException {
		String requestMethod = pRequest.getMethod();

		Response response;

		String originalPath = Uri.parse(pRequest.getUrl()).getPath();
		// Requests whose path contains either lock or unlock operation path skip the per-request
		// file lookup and take the branch below.
		if (!originalPath.contains(RLU_LOCK_REQUEST)
				&& !originalPath.contains(RLU_UNLOCK_REQUEST)) {
			String localPath = originalPath;

			// asset file name: <method>_<request path with '/' replaced by '_'>
			String mockDataRootFolder = MOCK_REPO_DIRECTORY
					+ getLocalResponseDirectory();
			// Example: a GET of "/api/v1/cars" becomes MOCK_REPO_DIRECTORY + MOCK_FOLDER +
			// "get_api_v1_cars"; substring(1) drops the leading slash before the slashes are
			// replaced.
			localPath = mockDataRootFolder + requestMethod.toLowerCase() + "_"
					+ localPath.substring(1, localPath.length()).replace("/", "_");

			L.i("Looking for local response data in %s", localPath);

			InputStream inputStream;
			try {
				inputStream = mContext.getAssets().open(localPath);
				response = createResponseFromFile(pRequest, localPath,
						inputStream);
			} catch (IOException e) {
				L.e("could not load response for path %s", localPath);
				// A missing or unreadable asset is turned into a synthetic 500 response rather
				// than thrown to the caller.
				response = createErrorResponse(pRequest);
			}

		} else {
			String mockDataRootFolder = MOCK_REPO_DIRECTORY
					+ getLocalResponseDirectory();
			String localPath = mockDataRootFolder
					+ "put_fs-car_rolesrights_authorization_v1_Audi_DE_vehicles_SPIELSCHUTZ_services_rlu_v1";

			InputStream inputStream;
			// No catch here, so a missing asset on this branch propagates the IOException out of
			// execute.
			inputStream = mContext.getAssets().open(localPath);
			response = createErrorResponseFromFile(pRequest, localPath,
					inputStream);

		}

		return response;
	}

	private synchronized Response createResponseFromFile(Request pRequest,
			final String pLocalPath, final InputStream pInputStream)
			throws IOException {
		String status;
		
		status = readLine(pInputStream);
		// A file whose first line does not start with "HTTP" is treated as binary; that first line
		// has already been consumed, but the body's in() reopens the asset, so the full file is
		// still delivered.
		final boolean isOctetStream = status!=null && !status.startsWith(HTTP_PREFIX);

		// Defaults apply when the file is empty (status null), the first line is blank, or it
		// carries no three-digit code.
		int code = 200;
        String reason = REASON_OK;

        if (!isOctetStream && !StringUtil.isBlank(status)) {
        	Matcher matcher = HTTP_STATUS_CODE_PATTERN.matcher(status);
        	
			if (matcher.find()) {
				code = Integer.valueOf(matcher.group());
				// The reason keeps the code itself: "HTTP/1.1 404 Not Found" gives code 404 and
				// reason "404 Not Found".
				reason = status.substring(status.indexOf(String.valueOf(code)))
						.trim();
			}
        }
        
		// Parse headers
		List<Header> headers = new ArrayList<Header>();
		StringBuffer buffer = null;
		while (true) {
			String line = readLine(pInputStream);
			// A blank line, as in "\r\n", reads as "" and ends the headers; end of stream reads as
			// null and ends them too.
			if ((line == null) || (line.length() < 1)) {
				break;
			}
			// Parse the header name and value; lines starting with
			// whitespace continue the value of the previous header
			if (line.startsWith(HTTP_PREFIX)) {
				Matcher matcher = HTTP_STATUS_CODE_PATTERN.matcher(line);
				if (matcher.find()) {
					code = Integer.valueOf(matcher.group());
					reason = line.substring(line.indexOf(String.valueOf(code))).trim();
				}
			} else {
				int pos = line.indexOf(":");
	            // Lines with no colon, or with the colon at index 0, are dropped.
	            if(pos > 0) {
					if (line.charAt(0) == WHITESPACE_CHAR
							|| line.charAt(0) == TAB_CHAR) {
						if (buffer != null) {
							buffer.append(WHITESPACE_CHAR);
							buffer.append(line.trim());
						}
					} else {
						String name = line.substring(0, pos).trim();
						buffer = new StringBuffer(line.substring(pos + 1).trim());
						Header header = new Header(name, buffer.toString());
						headers.add(header);
					}
	            }
			}
		}

		// Prepare the body
		TypedInput body = new TypedInputMock(isOctetStream, pLocalPath, pInputStream);

		return new Response(pRequest.getUrl(), code, reason, headers, body);
	}
	
	/**
	 * Same parsing as createResponseFromFile, but the first line is never parsed for a status, so
	 * the result stays 429 unless a later header line starts with "HTTP" and carries a code.
	 */
	private synchronized Response createErrorResponseFromFile(Request pRequest, final String pLocalPath,
			final InputStream pInputStream) throws IOException {
		String status;
		
		status = readLine(pInputStream);
		final boolean isOctetStream = status!=null && !status.startsWith(HTTP_PREFIX);
		
		int code = 429;
		String reason = "Too Many Requests";
		// Parse headers
		List<Header> headers = new ArrayList<Header>();
		StringBuffer buffer = null;
		while (true) {
			final String line = readLine(pInputStream);
			if ((line == null) || line.length()<1) {
				break;
			}
			// Parse the header name and value; lines starting with
			// whitespace continue the value of the previous header
			if (line.startsWith(HTTP_PREFIX)) {
				Matcher matcher = HTTP_STATUS_CODE_PATTERN.matcher(line);
				if (matcher.find()) {
					code = Integer.valueOf(matcher.group());
					reason = line.substring(line.indexOf(String.valueOf(code))).trim();
				}
			} else {
				int pos = line.indexOf(":");
	            if(pos > 0) {
					if (line.charAt(0) == WHITESPACE_CHAR
							|| line.charAt(0) == TAB_CHAR) {
						if (buffer != null) {
							buffer.append(WHITESPACE_CHAR);
							buffer.append(line.trim());
						}
					} else {
						String name = line.substring(0, pos).trim();
						buffer = new StringBuffer(line.substring(pos + 1).trim());
						Header header = new Header(name, buffer.toString());
						headers.add(header);
					}
	            }
			}
		}

		// Prepare the body
		TypedInput body = new TypedInputMock(isOctetStream, pLocalPath, pInputStream);

		return new Response(pRequest.getUrl(), code, reason, headers, body);
	}

	/**
	 * Builds a 500 response whose JSON body holds ERROR_CODE_MOCK_NOT_IMPLEMENTED and its
	 * description, serialized with Gson, with a content-type header of application/json.
	 */
	private Response createErrorResponse(Request pRequest) {
		
		List<Header> headerList = new ArrayList<Header>();
		Header contentTypeHeader = new Header(HEADER_CONTENT_TYPE, MIME_TYPE_JSON);
		headerList.add(contentTypeHeader);
		
		com.bralator.sdk.backendconnector.error.exception.error.Error errorMock = new com.bralator.sdk.backendconnector.error.exception.error.Error();
		errorMock.errorCode = ERROR_CODE_MOCK_NOT_IMPLEMENTED;
		errorMock.description = DESCRIPTION_MOCK_NOT_IMPLEMENTED;
		
		ErrorInfo errorInfo = new ErrorInfo();
		errorInfo.error = errorMock;

		Gson gson = new Gson();
		String errorBodyStr = gson.toJson(errorInfo);
		TypedInput body = new StringBodyTypedInput(errorBodyStr);
		
		return new Response(pRequest.getUrl(), 500, REASON_INTERNAL_SERVER, headerList, body);
	}

	private static class StringBodyTypedInput implements TypedInput {
		private final String mString;

		public StringBodyTypedInput(String pString) {
			this.mString = pString;
		}

		@Override
		public String mimeType() {
			return MIME_TYPE_JSON;
		}

		@Override
		public long length() {
			// Counts UTF-16 chars of the string, which equals the UTF-8 byte count that in()
			// produces only for ASCII text.
			return mString.length();
		}

		@Override
		public InputStream in() throws IOException {
			return new ByteArrayInputStream(mString.getBytes(CHARSET_UTF_8));
		}
	}

	/**
	 * Inner class, not static, because it reads the client's mInputStreamLength and mContext.
	 */
	private class TypedInputMock implements TypedInput {
		
		final boolean mIsOctetStream;
		final String mLocalPath;
		final InputStream mInputStream;

		TypedInputMock(boolean pIsOctetStream, String pLocalPath, InputStream pInputStream) {
			this.mIsOctetStream = pIsOctetStream;
			this.mLocalPath = pLocalPath;
			this.mInputStream = pInputStream;
		}

		@Override
		public String mimeType() {
			String mimeType = MIME_TYPE_JSON;

			if (mIsOctetStream) {
				L.d(
						"Response.TypedInput.mimeType(): returning octet-stream");
				mimeType = MIME_TYPE_OCTET_STREAM;
			} else {
				L.d("Response.TypedInput.mimeType(): returning json");
			}
			return mimeType;
		}

		@Override
		public long length() {
			// Returns the client's shared field, that is, the byte length of whichever line
			// readRawLine read last, not the size of this body.
			return mInputStreamLength;
		}

		@Override
		public InputStream in() throws IOException {
			InputStream inputStream = mInputStream;
			if (mIsOctetStream) {
				L.d(
						"Response.TypedInput.in(): returning fresh input stream from file");
				// Binary bodies reopen the asset from its start on every call; JSON bodies return
				// the one stream held since parsing.
				inputStream = mContext.getAssets().open(mLocalPath);
			}
			return inputStream;
		}
		
	}

	/**
	 * Strips one trailing "\n" or "\r\n": bytes "Ab\r\n" give len 4, offset 2, and the string
	 * "Ab". Returns null only at end of stream.
	 */
	private String readLine(final InputStream pInputStream) throws IOException {
		String line = null;
		final byte[] rawdata = readRawLine(pInputStream);
		if (rawdata != null) {
			int len = rawdata.length;
			int offset = 0;
			if (len > 0) {
				if (rawdata[len - 1] == NEWLINE_CHAR) {
					offset++;
					if (len > 1) {
						if (rawdata[len - 2] == '\r') {
							offset++;
						}
					}
				}
			}
			line = getString(rawdata, 0, len - offset);
		}
		return line;
	}

	private String getString(byte[] pRawdata, int pOffset, int pLength)
			throws IllegalArgumentException {
		String content;
		if (pRawdata == null) {
			throw new IllegalArgumentException("Parameter may not be null");
		}
		try {
			// Header and status text is decoded as US-ASCII; if that charset is unavailable, the
			// platform default is used and a warning is logged.
			content = new String(pRawdata, pOffset, pLength, HTTP_ELEMENT_CHARSET);
		} catch (UnsupportedEncodingException pException) {
			L.w(pException,
					"Unsupported encoding: %s. System default encoding used",
					HTTP_ELEMENT_CHARSET);
			content = new String(pRawdata, pOffset, pLength);
		}
		return content;
	}

	private byte[] readRawLine(final InputStream pInputStream) throws IOException {
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int ch;
		byte[] result = null;
		// Reads one byte at a time up to and including '\n', or to end of stream for a final line
		// without a newline.
		while ((ch = pInputStream.read()) >= 0) {
			buf.write(ch);
			if (ch == NEWLINE_CHAR) { // be sure that last character is \n
				break;
			}
		}
		// An empty buffer means end of stream, so null is returned and mInputStreamLength keeps
		// its previous value.
		if (buf.size() != 0) {
			result = buf.toByteArray();
			mInputStreamLength = buf.size();
		}
		return result;
	}

}
