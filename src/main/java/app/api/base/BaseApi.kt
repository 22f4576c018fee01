package app.api.base

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import app.carrier.CryptoUtils
import app.carrier.Hashes
import app.carrier.DeviceIdHasher
import app.config.security.AppUtils
import app.device2.AppContext
import app.strings.StringDecoders
import app.trendlab.TrendLabStore
import app.trendlab.TrendLabStore.TrendEntry
import cache.settings.BaseQueryParams
import sdk.core.Sdk
import app.account.ui.AccountApi
import sdk.core.module.ModuleAccess
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import app.http.client.ParamBinder
import app.http.client.ApiClient
import app.http.client.RequestConfig
import app.http.client.ResultCallback
import app.net.call.AsyncCall

/**
 * Base class for API calls.
 *
 * Builds the request configuration, adds common parameters and a
 * signature, and forwards results and errors to the caller's callback.
 */
internal abstract class BaseApi<ResponseType> : CallHandle<ResponseType> {

    /** Request parameter map (key-value pairs for the API call) */
    lateinit var params: ArrayMap<String, Any>

    /**
     * Extra parameters collected from the current snapshot when the call is
     * created; they are added to the signed query.
     */
    private val extraParams: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    /** Cached device identifier */
    private var cachedId: String? = null

    /** Last built request configuration builder */
    private var request: RequestConfig.Builder? = null

    /** Hook that may consume results and errors before they reach [callback] */
    private var dispatcher: ParamBinder? = null

    /** User-provided result callback */
    private lateinit var callback: ResultCallback<ResponseType>

    private lateinit var apiCall: AsyncCall<ResponseType>

    init {
        // Collect snapshot values into extraParams before any request reads them
        run {
            try {
                val campaignData = TrendLabStore.current

                // Always add level params (send an empty string when missing)
                val selectedLevel: TrendEntry? = campaignData?.first
                val previousLevel: TrendEntry? = campaignData?.second

                extraParams[StringDecoders.decode("")] = selectedLevel?.level?.toString() ?: StringDecoders.decode("")
                extraParams[StringDecoders.decode("")] = selectedLevel?.value?.toString() ?: StringDecoders.decode("")
                extraParams[StringDecoders.decode("")] = previousLevel?.level?.toString() ?: StringDecoders.decode("")
                extraParams[StringDecoders.decode("")] = previousLevel?.value?.toString() ?: StringDecoders.decode("")

                // Join the tracked entries as key/priority pairs
                val trackedEntries = selectedLevel?.entries
                val idsBuilder = StringBuilder()

                trackedEntries?.forEachIndexed { index, history ->
                    idsBuilder.append(history.key).append(StringDecoders.decode("")).append(history.priority)
                    if (index + 1 < trackedEntries.size) {
                        idsBuilder.append(StringDecoders.decode(""))
                    }
                }

                // Only added when at least one entry was joined
                if (!TextUtils.isEmpty(idsBuilder.toString())) {
                    val idsString = idsBuilder.toString()
                    extraParams[StringDecoders.decode("")] = idsString
                }
            } catch (e: Exception) {
                // Failures here are ignored
            }
        }

        dispatcher = ApiClient.builder.getOrCreate().getBinder()
    }

    /**
     * Forwards results and errors of the request to [callback], unless
     * [dispatcher] handles them first.
     */
    private val innerCallback = object : ResultCallback<ResponseType>() {

        /**
         * Handle successful response.
         *
         * Stores the response in the configured holder when it is available,
         * then invokes the success callback.
         *
         * @param response Response data
         */
        override fun onResult(response: ResponseType) {
            if (dispatcher?.bindValue(configBuilder, response) { data: ResponseType?, errorCode: Int, errorMsg: String -> callback.onError(data, errorCode, errorMsg) } != true) {
                val resultHolder = configBuilder.params.value
                if (resultHolder != null && resultHolder.isAvailable) {
                    resultHolder.value = response
                    callback.onResult(response)
                } else {
                    callback.onResult(response)
                }
            }
        }

        /**
         * Handle error response.
         *
         * The dispatcher may handle the error first; otherwise the
         * user callback receives it.
         *
         * @param data Error response data (if any)
         * @param code Error code
         * @param message Error message
         */
        override fun onError(data: ResponseType?, code: Int, message: String?) {
            if (dispatcher?.bindField(configBuilder, code, message) != true) {
                callback.onError(data, code, message)
            }
        }
    }

    /**
     * Cancel the in-flight request and release resources.
     */
    override fun cancel() {
        if (this::apiCall.isInitialized) apiCall.cancel()
        dispatcher = null
    }

    /**
     * Generate a URL-safe nonce for request signing.
     *
     * Combines device ID, separator, and timestamp, then encrypts and
     * encodes the result for URL transmission.
     *
     * @return URL-safe nonce string
     */
    fun generateNonce(): String {
        val nonceSource = getDeviceId() + StringDecoders.decode("") + System.currentTimeMillis()

        val encryptedNonce = CryptoUtils.desEncrypt(nonceSource, Hashes.emptyHash())
        val encodedNonce = CryptoUtils.encodeBase64(encryptedNonce)

        var finalNonce = ""
        try {
            finalNonce = URLEncoder.encode(encodedNonce, StringDecoders.decode(""))
        } catch (ignored: Exception) {
        }
        return finalNonce
    }

    /**
     * Lazy-loaded request configuration.
     * Constructs configuration only when first accessed.
     */
    private val configBuilder: RequestConfig<ResponseType> by lazy {
        object : RequestConfig<ResponseType>(buildRequest()) {}
    }

    /**
     * Get the request configuration.
     */
    override fun getRequest(): RequestConfig<ResponseType> = configBuilder

    /**
     * Set the result callback and dispatch the request.
     *
     * This is the main entry point for API calls. Flow:
     * 1. Create the actual HTTP call
     * 2. Wire up response callback chain
     * 3. Enqueue the call for execution
     *
     * @param callback User-provided result handler
     */
    override fun setCallback(callback: ResultCallback<ResponseType>) {
        this.callback = callback
        apiCall = createApiCall()
        configBuilder.setCallback(innerCallback)
        apiCall.enqueue(configBuilder)
    }

    /**
     * Signs the sorted request parameters and stores the signature in
     * [innerParams] when one is produced.
     */
    open fun addSignature(innerParams: ArrayMap<String, String>) {
        val paramsBuilder = StringBuilder()
        val keys = ArrayList(params.keys)
        keys.sort()
        for (key in keys) {
            paramsBuilder.append(key).append(StringDecoders.decode("")).append(params[key])
            paramsBuilder.append(StringDecoders.decode(""))
        }
        val sortedParams: CharSequence = paramsBuilder.removeSuffix(StringDecoders.decode(""))
        val appId = Sdk.instance.appId
        val signature = ModuleAccess.instance.getModule(AccountApi::class.java).signRequest(appId, sortedParams.toString())
        if (!signature.isNullOrEmpty()) {
            innerParams[StringDecoders.decode("")] = signature
        }
    }

    /**
     * Build the complete request configuration.
     *
     * Assembles request parameters, adds common parameters when requested
     * and signs them.
     *
     * @return Configured RequestConfig.Builder
     */
    private fun buildRequest(): RequestConfig.Builder {
        val configBuilder = RequestConfig.Builder()
        val requestParams = createConfig()
        val requestHandle = createDispatcher()
        val requestBody = getRequestBody()

        // Assign parameter map
        configBuilder.setParams(requestParams)
        this.params = requestParams.params

        requestParams.setCachedId(requestParams.cachedId)

        // Add common parameters when requested
        if (requestParams.addsCommonParams()) {
            this.addCommonParams(params)
        }

        // Sign the parameters
        addSignature(requestParams.signature)

        configBuilder.setRequest(requestHandle)
        configBuilder.setRequestBody(requestBody)

        this.request = configBuilder
        return configBuilder
    }

    /**
     * Build a signed query from the stored bundle and the extra parameters.
     *
     * @return Signed query string, or an empty string when no bundle source exists
     */
    fun encodeParams(): String {
        if (BaseQueryParams.getInstance() != null) {
            var input = BaseQueryParams.getInstance().input
            if (input == null) {
                input = Bundle()
            }
            for ((key, value) in extraParams) {
                input.putString(key, value)
            }
            input.putString(StringDecoders.decode(""), "")
            return AppUtils.buildSignedQuery(AppContext.getContext(), input)
        }
        return ""
    }

    /**
     * Optional value passed to the request configuration.
     *
     * @return Request body or null
     */
    open fun getRequestBody(): RequestConfig.RequestBody? = null

    /**
     * Create the actual HTTP API call.
     *
     * Subclasses must implement to specify endpoint and method.
     *
     * @return AsyncCall handle for the request
     */
    abstract fun createApiCall(): AsyncCall<ResponseType>

    /**
     * Create request configuration.
     *
     * Subclasses must implement to specify URL, method, and parameters.
     *
     * @return Request parameter object
     */
    abstract fun createConfig(): RequestConfig.RequestParams

    /**
     * Optional dispatcher passed to the request configuration.
     *
     * @return Request handle or null
     */
    open fun createDispatcher(): RequestConfig.Dispatcher? = null

    /**
     * Add common parameters to the request.
     *
     * Adds the signed query (when present), nonce, channel and a fixed value.
     *
     * @param params Parameter map to populate
     */
    open fun addCommonParams(params: ArrayMap<String, Any>) {
        val signedQuery = encodeParams()
        if (!TextUtils.isEmpty(signedQuery)) {
            params[StringDecoders.decode("")] = signedQuery
        }
        val nonce = generateNonce()
        params[StringDecoders.decode("")] = nonce
        val channel = Sdk.instance.getChannel()
        params[StringDecoders.decode("")] = channel
        params[StringDecoders.decode("")] = StringDecoders.decode("")
    }

    /**
     * Device identifier, computed on first use and cached afterwards.
     */
    fun getDeviceId(): String? {
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = DeviceIdHasher.getInstance()
                .getDeviceId(AppContext.getContext(), AppContext.getAppId(), AppContext.getAppVersionName(), "")
        }
        return cachedId
    }
}
