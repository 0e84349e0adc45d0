/*
 * Wraps the book, bookshelf, reading-history, search and speech-token endpoints of the injected
 * BookApiService in suspend calls. Most methods pass a request object or paging numbers straight
 * through, then turn the Retrofit call into an ApiResult with awaitConverterResult. A few build
 * the request object themselves or fill in AppBuildConfig.siteId. getBookContent awaits a raw
 * String body, while getAliyunTtsKey and getAliyunTtsToken return Calls that have not been sent.
 * getAliyunTtsToken holds the only real logic: it fills a parameter map, then runs
 * canonicalizedQuery, createStringToSign and percentEncode in that order to add a signature.
 */
package com.syverio.data.repo

import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Signer
import com.syverio.common.util.getISO8601Time
import com.syverio.common.util.logE
import com.syverio.data.api.BookApiService
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.book.BookResp
import com.syverio.model.book.BookshelfResp
import com.syverio.model.book.PublishColumnDetailResp
import com.syverio.model.book.PublishColumnResp
import com.syverio.model.book.SearchFeedResp
import com.syverio.model.book.SearchResultResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.AliStsTokenResp
import com.syverio.model.post.AliTokenResp
import com.syverio.model.post.AliTtsKeyResp
import com.syverio.model.post.AliTtsTokenResp
import com.syverio.model.request.AdUnlockReq
import com.syverio.model.request.BookChapterReq
import com.syverio.model.request.BookChaptersPagingReq
import com.syverio.model.request.CollectAndCancelBookShelfReq
import com.syverio.model.request.ContentFeedbackReq
import com.syverio.model.request.FeedReq
import com.syverio.model.request.LikeBookReq
import com.syverio.model.request.NextOrPreviousChapterReq
import com.syverio.model.request.NextShortBookPagingReq
import com.syverio.model.request.PublishColumnDetailPagingReq
import com.syverio.model.request.RankingReq
import com.syverio.model.request.RecordUserReadingReq
import com.syverio.model.request.SearchBookPagingReq
import com.syverio.model.request.SearchCollectionReq
import com.syverio.model.request.Status
import com.syverio.model.request.TagSearchReq
import com.syverio.model.request.UpdateBookStatusReq
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiListData
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.util.awaitConverterResult

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.UUID

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Call
import retrofit2.await

/**
 * Log tag used only by the encoding-exception branches of canonicalizedQuery and
 * createStringToSign.
 */
private const val TAG = "BookRepository"

/**
 * One instance per injector scope, so every caller shares it; the only field is the injected
 * service.
 */
@Singleton
class BookRepository @Inject constructor(private val bookApiService: BookApiService) {

    /**
     * The return type is inferred from the service here and in getTagSearch and getRanking, so
     * changing the endpoint's declared type changes these signatures too.
     */
    suspend fun getFeed(feedReq: FeedReq) = bookApiService.getFeed(feedReq).awaitConverterResult()
    /**
     * lvl is nullable and passed by name; a null level is forwarded unchanged.
     */
    suspend fun getTagClassification(
        pageNo: Int,
        pageSize: Int,
        lvl: Int?,
    ): ApiResult<ApiResponse<ApiPagingListData<TagClassificationPageResp>>> =
        bookApiService.getTagClassification(
            pageNo,
            pageSize,
            lvl = lvl
        ).awaitConverterResult()

    suspend fun getTagSearch(tagSearchReq: TagSearchReq) =
        bookApiService.getTagSearch(tagSearchReq).awaitConverterResult()

    /**
     * Only the count comes from the caller; the site id is always taken from AppBuildConfig,
     * whereas getPublishColumn lets a caller override it.
     */
    suspend fun getRanking(requireNum: Int) =
        bookApiService.getRanking(RankingReq(requireNum, AppBuildConfig.siteId))
            .awaitConverterResult()

    suspend fun searchBook(searchBookPagingReq: SearchBookPagingReq): ApiResult<ApiResponse<SearchResultResp>> =
        bookApiService.searchBook(searchBookPagingReq).awaitConverterResult()

    /**
     * siteId defaults to the build's site, but a caller may pass another one.
     */
    suspend fun getPublishColumn(
        pageNo: Int,
        pageSize: Int,
        siteId: Int = AppBuildConfig.siteId
    ): ApiResult<ApiResponse<ApiPagingListData<PublishColumnResp>>> =
        bookApiService.getPublishColumn(pageNo, pageSize, siteId).awaitConverterResult()

    suspend fun getPublishColumnDetail(publishColumnDetailPagingReq: PublishColumnDetailPagingReq): ApiResult<ApiResponse<PublishColumnDetailResp<ApiPagingListData<BookResp>>>> =
        bookApiService.getPublishColumnDetail(publishColumnDetailPagingReq).awaitConverterResult()

    suspend fun searchBookShelf(): ApiResult<ApiResponse<List<BookshelfResp>>> =
        bookApiService.searchBookShelf().awaitConverterResult()

    /**
     * cancelBookShelf, collectBookShelf and deleteUserReading all take the same request type; only
     * the endpoint differs.
     */
    suspend fun cancelBookShelf(collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): ApiResult<ApiResponse<Boolean>> =
        bookApiService.cancelBookShelf(collectAndCancelBookShelfReq).awaitConverterResult()

    suspend fun collectBookShelf(collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): ApiResult<ApiResponse<Boolean>> =
        bookApiService.collectBookShelf(collectAndCancelBookShelfReq).awaitConverterResult()

    suspend fun getUserReading(pageNo: Int, pageSize: Int): ApiResult<ApiResponse<ApiPagingListData<UserReading>>> =
        bookApiService.getUserReading(pageNo, pageSize).awaitConverterResult()

    suspend fun recordUserReading(recordUserReadingReq: RecordUserReadingReq): ApiResult<ApiResponse<Any>> =
        bookApiService.recordUserReading(recordUserReadingReq).awaitConverterResult()

    suspend fun deleteUserReading(collectAndCancelBookShelfReq: CollectAndCancelBookShelfReq): ApiResult<ApiResponse<Boolean>> =
        bookApiService.deleteUserReading(collectAndCancelBookShelfReq).awaitConverterResult()

    suspend fun getBookDetail(bookId: String): ApiResult<ApiResponse<BookResp>> =
        bookApiService.getBookDetail(bookId).awaitConverterResult()

    suspend fun getBookChapters(bookChaptersPagingReq: BookChaptersPagingReq): ApiResult<ApiResponse<ApiPagingListData<BookChaptersResp>>> =
        bookApiService.getBookChapters(bookChaptersPagingReq).awaitConverterResult()

    /**
     * getReadBook routes through this method, so both use one endpoint.
     */
    suspend fun getBookChapter(bookChapterReq: BookChapterReq): ApiResult<ApiResponse<BookResp>> =
        bookApiService.getBookChapter(bookChapterReq).awaitConverterResult()

    /** 拉取指定章节（章节 content 为正文地址） */
    suspend fun getReadBook(bookId: String, chapterId: String): ApiResult<ApiResponse<BookResp>> =
        getBookChapter(BookChapterReq(bookId = bookId, chapterId = chapterId))

    suspend fun getNextOrPreviousChapter(nextOrPreviousChapterReq: NextOrPreviousChapterReq): ApiResult<ApiResponse<BookResp>> =
        bookApiService.getNextOrPreviousChapter(nextOrPreviousChapterReq).awaitConverterResult()

    suspend fun getNextShortBook(nextShortBookPagingReq: NextShortBookPagingReq): ApiResult<ApiResponse<ApiPagingListData<BookResp>>> =
        bookApiService.getNextShortBook(nextShortBookPagingReq).awaitConverterResult()

    /**
     * The raw body comes back as a String, not wrapped in ApiResult. Retrofit's await
     * returns null for an empty body and throws on a non-2xx response, so callers must catch that
     * themselves.
     */
    suspend fun getBookContent(url: String): String? =
        bookApiService.getBookContent(url).await()

    suspend fun likeBook(likeBookReq: LikeBookReq): ApiResult<ApiResponse<Boolean>> =
        bookApiService.likeBook(likeBookReq).awaitConverterResult()

    suspend fun adUnlock(adUnlockReq: AdUnlockReq): ApiResult<ApiResponse<Boolean>> =
        bookApiService.adUnlock(adUnlockReq).awaitConverterResult()

    suspend fun searchFeed(searchBookReq: SearchBookPagingReq): ApiResult<ApiResponse<ApiListData<SearchFeedResp>>> =
        bookApiService.searchFeed(searchBookReq).awaitConverterResult()

    /**
     * SearchCollectionReq is built positionally with pageSize before pageNo, the reverse of this
     * method's parameter order. Reordering either list would silently swap the page number and the
     * page size.
     */
    suspend fun searchCollection(
        text: String,
        pageNo: Int,
        pageSize: Int,
        collectionType: SubmoduleContentType
    ): ApiResult<ApiResponse<ApiPagingListData<VideoCollectionDetailResp>>> =
        bookApiService.searchCollection(
            SearchCollectionReq(
                text,
                pageSize,
                pageNo,
                collectionType
            )
        )
            .awaitConverterResult()

    suspend fun contentFeedback(contentFeedbackReq: ContentFeedbackReq): ApiResult<ApiResponse<String>> =
        bookApiService.contentFeedback(contentFeedbackReq).awaitConverterResult()

    /**
     * Nothing is awaited here. The returned Call has not been sent, and the caller must execute or
     * enqueue it, which Retrofit allows once per Call.
     */
    suspend fun getAliyunTtsKey(): Call<AliTtsKeyResp> = bookApiService.getAliyunTtsKey()

    /**
     * This token request calls the service with no arguments and does no local signing. Its result
     * is converted like the other endpoints.
     */
    suspend fun getAliTtsTokenByService(): ApiResult<ApiResponse<AliTtsTokenResp>> =
        bookApiService.getAliyunTtsToken().awaitConverterResult()

    suspend fun getAliStsToken(): ApiResult<ApiResponse<AliStsTokenResp>> =
        bookApiService.getAliStsToken().awaitConverterResult()

    // Builds a CreateToken request signed with HMAC-SHA1 over the canonicalized query string
    suspend fun getAliyunTtsToken(accessKeyId: String, accessKeySecret: String): Call<AliTokenResp> =
        bookApiService.getAliyunTtsToken(mutableMapOf<String, String>().apply {
            // Insertion order into the map does not matter, because canonicalizedQuery sorts the
            // keys before signing.
            put("AccessKeyId", accessKeyId)
            put("Action", "CreateToken")
            put("Version", "2019-02-28")
            put("Format", "JSON")
            put("RegionId", "cn-shanghai")
            // The timestamp and nonce are fixed when this method runs, not when the returned Call
            // is executed. A Call held back for a long time therefore carries an old timestamp.
            put("Timestamp", getISO8601Time(null))
            put("SignatureMethod", "HMAC-SHA1")
            put("SignatureVersion", "1.0")
            // A fresh random UUID makes two requests built with the same timestamp still differ.
            put("SignatureNonce", UUID.randomUUID().toString())
        }.also {
            // Order matters here. The also block runs after every other parameter is in place, and
            // canonicalizedQuery(it) is evaluated before put adds Signature, so the signature
            // covers every parameter except itself. The signing key is the secret followed by an
            // ampersand. If a helper returns null, an empty string is substituted at that step
            // instead of the call failing.
            it.put(
                "Signature",
                percentEncode(
                    Signer.signString(
                        createStringToSign("GET", "/", canonicalizedQuery(it) ?: "") ?: "",
                        "$accessKeySecret&"
                    )
                ) ?: ""
            )
        })

    /**
     * Builds the request from the id and status itself.
     */
    suspend fun updateBookStatus(id: String, status: Status): ApiResult<ApiResponse<Boolean>> =
        bookApiService.updateBookStatus(UpdateBookStatusReq(id, status)).awaitConverterResult()

    /**
     * Turns URLEncoder's form encoding into strict percent-encoding: a space becomes %20 instead
     * of +, * is encoded, and ~ stays literal. Example: "a b*~" encodes to "a+b*%7E", which
     * becomes "a%20b%2A~". A null input gives null.
     */
    private fun percentEncode(value: String?): String? {
        return value?.let {
            URLEncoder.encode(value, "UTF-8")
                .replace("+", "%20")
                .replace("*", "%2A")
                .replace("%7E", "~")
        }
    }

    /**
     * Each key and value is percent-encoded and the pairs are joined as key=value with ampersands.
     * Example: {B="x y", A="1"} gives "A=1&B=x%20y". The method returns null only when the
     * encoding exception is caught.
     */
    private fun canonicalizedQuery(queryParamsMap: Map<String, String>): String? {
        try {
            val keys: Array<String> = queryParamsMap.keys.toTypedArray()
            // Natural String order makes the result independent of the map's insertion order.
            keys.sort()
            val sb = StringBuilder()
            for (key in keys) {
                sb.append("&")
                    .append(percentEncode(key))
                    .append("=")
                    .append(percentEncode(queryParamsMap[key]))
            }
            // Every pair is prefixed with an ampersand, so substring(1) drops the one before the
            // first pair.
            return sb.toString().substring(1)
        } catch (e: UnsupportedEncodingException) {
            logE(TAG, "UTF-8 encoding is not supported.")
            e.printStackTrace()
        }
        return null
    }

    /**
     * Joins the method, the encoded path and the encoded query with ampersands. The query is
     * encoded a second time, so = becomes %3D, & becomes %26 and any existing %XX becomes %25XX.
     * Example: "A=1&B=x%20y" becomes "A%3D1%26B%3Dx%2520y", and the path "/" becomes "%2F".
     */
    private fun createStringToSign(method: String, urlPath: String, queryString: String): String? {
        try {
            return method +
                    "&" +
                    percentEncode(urlPath) +
                    "&" +
                    percentEncode(queryString)
        } catch (e: UnsupportedEncodingException) {
            logE(TAG, "UTF-8 encoding is not supported.")
            e.printStackTrace()
        }
        return null
    }
}
