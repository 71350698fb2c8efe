package com.galdavia.network;

import com.android.volley.APIFailureError;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galdavia.network.model.response.ValueObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request to the LMS whose JSON answer Jackson reads into {@code Resp}.
 * GET sends the fields of the request object {@code Req} and {@link #getParams()} as query
 * parameters; POST sends {@link #getParams()} (by default the request object's fields) as a form body.
 * A request that {@link #shouldCacheResponse()} keeps its answer for {@link #getCacheTime()} in the
 * cache group {@link #getGroupKey()}.
 */
public abstract class SMAVolleyRequest<Req, Resp> extends Request<Resp> implements INetworkRequest {

    public static final String PROTOCOL_FORM_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private static final String PARAMS_ENCODING = "UTF-8";
    /** Stored with a cached answer: when it came from the server. */
    private static final String HEADER_RESPONSE_TIME = "X-SMA-Response-Time";
    /** Parameters that sign each request anew (AppUtil.getAPISecurityKey()), left out of cache keys. */
    private static final List<String> SIGNING_PARAMS = Arrays.asList("key", "salt");

    protected Req mRequest;
    private final String mUrl;
    private final Class<Resp> mResponseClass;
    private final SMAVolleyListener<Resp> mListener;
    private boolean mExecuted;

    public SMAVolleyRequest(int method, String url, Req request, Class<Resp> responseClass,
                            SMAVolleyListener<Resp> listener, Object tag) {
        super(method, url, listener);
        mUrl = url;
        mRequest = request;
        mResponseClass = responseClass;
        mListener = listener;
        setTag(tag);
    }

    /** Copies the request as it was built, for {@link #duplicate()}. */
    public SMAVolleyRequest(SMAVolleyRequest<Req, Resp> request) {
        this(request.getMethod(), request.mUrl, request.mRequest, request.mResponseClass, request.mListener,
                request.getTag());
    }

    @Override
    public abstract INetworkRequest duplicate();

    @Override
    public void execute() {
        execute(false);
    }

    @Override
    public void execute(boolean forceRefresh) {
        if (mExecuted) {
            duplicate().execute(forceRefresh);
            return;
        }
        mExecuted = true;
        setShouldCache(shouldCacheResponse());
        SMARequestQueue queue = SMAVolley.getRequestQueue();
        if (forceRefresh && shouldCacheResponse()) {
            queue.getCache().invalidate(getCacheKey(), true);
        }
        queue.add(this);
    }

    @Override
    public void cancelRequest() {
        cancel();
    }

    @Override
    public boolean shouldCacheResponse() {
        return false;
    }

    /** How long a cached answer is used, in milliseconds. */
    protected long getCacheTime() {
        return 0;
    }

    /** The cache group of the answer; {@link SMACache#removeAllOf(String)} drops a whole group. */
    public String getGroupKey() {
        return mUrl;
    }

    /** The group, the URL and its query less the time-based signing parameters (key, salt). */
    @Override
    public String getCacheKey() {
        Map<String, String> query = getMethod() == Method.GET ? new TreeMap<>(queryParams()) : new TreeMap<String, String>();
        query.keySet().removeAll(SIGNING_PARAMS);
        String url = withQuery(mUrl, encode(query));
        return SMACache.cacheKey(getGroupKey(), getMethod() == Method.GET ? url : getMethod() + "-" + url);
    }

    @Override
    public String getUrl() {
        return getMethod() == Method.GET ? withQuery(mUrl, encode(queryParams())) : mUrl;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<>();
    }

    /** Adds the LMS session cookie to the headers. */
    protected void addSessionCookie(Map<String, String> headers, String sessionId) {
        String cookie = "sessionid=" + sessionId;
        String cookies = headers.get("Cookie");
        headers.put("Cookie", cookies == null || cookies.isEmpty() ? cookie : cookies + "; " + cookie);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return requestFields();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            return encode(params).getBytes(PARAMS_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<Resp> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PARAMS_ENCODING));
            Resp result = ObjectMapperSingleton.getInstance().getJacksonObjectMapper().readValue(json, mResponseClass);
            String cachedAt = response.headers == null ? null : response.headers.get(HEADER_RESPONSE_TIME);
            long now = System.currentTimeMillis();
            boolean succeeded = true;
            if (result instanceof ValueObject) {
                ValueObject valueObject = (ValueObject) result;
                valueObject.setCachedResponse(cachedAt != null);
                valueObject.setResponseTime(cachedAt != null ? Long.parseLong(cachedAt) : now);
                succeeded = valueObject.getStatus() == 1;
            }
            // only a fresh answer that succeeded is cached
            Cache.Entry entry = cachedAt == null && succeeded && shouldCacheResponse() ? cacheEntry(response, now) : null;
            return Response.success(result, entry);
        } catch (IOException | RuntimeException e) {
            return Response.error(new APIFailureError(response, e));
        }
    }

    @Override
    protected void deliverResponse(Resp response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (error instanceof AuthFailureError) {
            SMAVolley.onAuthFailure(mUrl, error);
        }
        super.deliverError(error);
    }

    private Cache.Entry cacheEntry(NetworkResponse response, long now) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.serverDate = now;
        entry.ttl = now + getCacheTime();
        entry.softTtl = entry.ttl;
        entry.responseHeaders = response.headers == null ? new HashMap<String, String>() : new HashMap<>(response.headers);
        entry.responseHeaders.put(HEADER_RESPONSE_TIME, String.valueOf(now));
        return entry;
    }

    /** The query of a GET: the request object's fields and {@link #getParams()}. */
    private Map<String, String> queryParams() {
        Map<String, String> query = requestFields();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                query.putAll(params);
            }
        } catch (AuthFailureError e) {
            throw new IllegalStateException(e);
        }
        return query;
    }

    private static String withQuery(String url, String query) {
        return query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * The request object's fields by name: texts, numbers and booleans as they are, lists and
     * objects as JSON; null fields are left out.
     */
    private Map<String, String> requestFields() {
        Map<String, String> fields = new HashMap<>();
        if (mRequest == null || mRequest instanceof CharSequence) {
            return fields;
        }
        for (Class<?> type = mRequest.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(mRequest);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value == null) {
                    continue;
                }
                boolean plain = value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                        || value instanceof Character || value instanceof Enum;
                fields.put(field.getName(), plain ? value.toString() : APIUtil.createJsonFromModel(value));
            }
        }
        return fields;
    }

    /** name=value&... URL-encoded; entries without a value are left out. */
    private static String encode(Map<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(param.getKey(), PARAMS_ENCODING)).append('=')
                        .append(URLEncoder.encode(param.getValue(), PARAMS_ENCODING));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return encoded.toString();
    }
}
