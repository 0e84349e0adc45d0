/*
 * Wraps the shared endpoints of CommonApiService: file uploads, event reporting, server time, site
 * and channel lookup, global config, site resource config and channel submodules. The upload
 * methods turn local Files into OkHttp multipart bodies before calling the service, and the rest
 * forward their arguments. Every method converts its Retrofit call into an ApiResult with
 * awaitConverterResult. getGlobalConfig is the only method that touches GlobalConfigManager: it
 * pushes the loaded config there before returning the same result.
 */
package com.syverio.data.repo

import com.syverio.common.AppBuildConfig
import com.syverio.data.api.CommonApiService
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.common.SiteIdResp
import com.syverio.model.common.SiteResourceConfInfoResp
import com.syverio.model.common.SubmodulePageResp
import com.syverio.model.request.SiteResourceConfReq
import com.syverio.model.request.UploadEventReq
import com.syverio.model.user.UploadImageResp
import com.syverio.network.apiresult.ApiPagingListData
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.util.awaitConverterResult

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * One shared instance per injector scope. The injected GlobalConfigManager is used only by
 * doOnConfigLoadSuccess.
 */
@Singleton
class CommonRepository @Inject constructor(
    private val commonService: CommonApiService,
    private val globalConfigManager: GlobalConfigManager
) {

    suspend fun uploadImage(
        ossEnum: String, file: File
    ): ApiResult<ApiResponse<UploadImageResp>> {
        // The file is streamed from disk when the request is written, not read here. It must still
        // exist and be readable when the call runs.
        val imageBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The form field name is "file", and the filename sent is the file's own name without its
        // directory.
        val imageMultipartBody =
            MultipartBody.Part.createFormData("file", file.name, imageBody)
        // The single part is wrapped in a FORM-type body so that it is sent as
        // multipart/form-data.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addPart(imageMultipartBody)
            .build()
        return commonService.uploadImage(
            ossEnum,
            requestBody
        ).awaitConverterResult()
    }

    suspend fun uploadImages(
        ossEnum: String, files: List<File>
    ): ApiResult<ApiResponse<List<String>>> {
        // Each file becomes its own part under the same field name "file", in list order. An empty
        // list leaves the builder with no parts, and OkHttp's build() throws IllegalStateException
        // in that case.
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        for (file in files) {
            val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
            multipartBodyBuilder.addPart(part)
        }
        return commonService.uploadImages(
            ossEnum,
            multipartBodyBuilder.build()
        ).awaitConverterResult()
    }

    suspend fun uploadApk(
        ossEnum: String, needRename: Boolean, file: File
    ): ApiResult<ApiResponse<String>> {
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // A modPath text field of "/apk" is sent before the file, which travels under the field
        // name "apk". uploadExcel and uploadVideo use the same shape with their own path and field
        // name.
        val multipartBody = MultipartBody.Builder()
            .addFormDataPart("modPath", "/apk")
            .addFormDataPart("apk", file.name, requestBody)
            .build()
        // needRename is passed to the service unchanged.
        return commonService.uploadApk(
            ossEnum, needRename, multipartBody
        ).awaitConverterResult()
    }

    suspend fun uploadExcel(
        ossEnum: String, file: File
    ): ApiResult<ApiResponse<String>> {
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder()
            .addFormDataPart("modPath", "/excel")
            .addFormDataPart("excel", file.name, requestBody)
            .build()
        return commonService.uploadExcel(
            ossEnum, multipartBody
        ).awaitConverterResult()
    }

    suspend fun uploadVideo(
        ossEnum: String, file: File
    ): ApiResult<ApiResponse<String>> {
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        val multipartBody = MultipartBody.Builder()
            .addFormDataPart("modPath", "/video")
            .addFormDataPart("video", file.name, requestBody)
            .build()
        return commonService.uploadVideo(
            ossEnum, multipartBody
        ).awaitConverterResult()
    }

    suspend fun uploadEvent(
        body: UploadEventReq
    ): ApiResult<ApiResponse<String>> {
        return commonService.uploadEvent(body).awaitConverterResult()
    }

    /**
     * Sends the whole list in one request, where uploadEvent sends a single event.
     */
    suspend fun uploadBatchEvent(
        body: List<UploadEventReq>
    ): ApiResult<ApiResponse<String>> {
        return commonService.uploadBatchEvent(body).awaitConverterResult()
    }

    suspend fun getSeverTime(): ApiResult<ApiResponse<Long>> {
        return commonService.getSeverTime().awaitConverterResult()
    }

    /**
     * channel defaults to the build's vasdollyChannel value.
     */
    suspend fun getSiteIdByChannel(channel: String = AppBuildConfig.vasdollyChannel): ApiResult<ApiResponse<SiteIdResp>> {
        return commonService.getSiteIdByChannel(channel).awaitConverterResult()
    }

    /**
     * siteId defaults to AppBuildConfig.siteId.
     */
    suspend fun getGlobalConfig(siteId: Int = AppBuildConfig.siteId): ApiResult<ApiResponse<GlobalConfigResp>> {
        // The global config manager is handed the result of every call; a failed one hands it null,
        // which it ignores, so an earlier config stays.
        return commonService.getGlobalConfig(siteId)
            .awaitConverterResult()
            .doOnConfigLoadSuccess()
    }

    /**
     * As a private extension on the result type, it can be chained directly after
     * awaitConverterResult, and only getGlobalConfig can trigger the update.
     */
    private fun ApiResult<ApiResponse<GlobalConfigResp>>.doOnConfigLoadSuccess(): ApiResult<ApiResponse<GlobalConfigResp>> {
        // When getOrNull() or its data gives nothing, null is pushed to the manager, which ignores
        // it, so any earlier config stays. The same result object is returned unchanged.
        globalConfigManager.updateGlobalConfigFlow(this.getOrNull()?.data)
        return this
    }

    suspend fun getSiteResourceConfig(siteResourceConfReq: SiteResourceConfReq): ApiResult<ApiResponse<SiteResourceConfInfoResp>> {
        return commonService.getSiteResourceConfig(siteResourceConfReq).awaitConverterResult()
    }

    //获取所有频道和对应的模块信息
    suspend fun getChannelAndSubmoduleConfig(): ApiResult<ApiResponse<List<ChannelResp>>> {
        return commonService.getChannelAndSubmoduleConfig().awaitConverterResult()
    }

    /**
     * Only a size and a module id are forwarded; no page number is sent from here.
     */
    suspend fun getSubmodulePage(
        size: Int,
        channelModuleId: String
    ): ApiResult<ApiResponse<ApiPagingListData<SubmodulePageResp>>> {
        return commonService.getSubmodulePage(size, channelModuleId).awaitConverterResult()
    }
}
