/*
 * Runs one in-app payment as a chain of suspending steps and reports each stage as a PaymentResult
 * on one shared flow. executePayAndCollect creates an order through UserRepository, loads
 * third-party pay data for that order id, builds a PaymentParam for the chosen channel, then hands
 * it to PaymentManager.pay and forwards what that flow emits. A ThirdPartySuccess from the payment
 * SDK is not treated as final: it starts polling the order's pay status by its sn, and the poll
 * decides Success or Failure. A failure while creating the order, loading pay data or building the
 * param ends the call before later steps run, usually after a Failure tagged with that stage.
 */
package com.syverio.profile.ui.pay

import com.google.gson.Gson
import com.syverio.common.util.Logger
import com.syverio.data.repo.UserRepository
import com.syverio.model.request.PayChannel
import com.syverio.model.request.ProductReq
import com.syverio.network.apiresult.ApiResult
import com.syverio.network.apiresult.isSuccess
import com.syverio.pay.PaymentFailType
import com.syverio.pay.PaymentManager
import com.syverio.pay.PaymentParam
import com.syverio.pay.PaymentPlatform
import com.syverio.pay.PaymentResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One instance serves the app, so every caller shares paymentState and emissions from concurrent
 * calls land in the same stream.
 */
@Singleton
class PaymentUseCase @Inject constructor(
    private val userRepo: UserRepository,
    private val gson: Gson
) {

    /**
     * Created with no replay and no buffer, so emit suspends until every current subscriber has
     * taken the value, and values emitted while nobody subscribes are lost; collect paymentState
     * before calling executePayAndCollect.
     */
    private val _paymentState = MutableSharedFlow<PaymentResult>()
    val paymentState: SharedFlow<PaymentResult> = _paymentState.asSharedFlow()

    /**
     * The when has no else, so PayChannel has only these two cases; a new channel needs a branch
     * here and in the param builder below.
     */
    fun PayChannel.toPlatform(): PaymentPlatform {
        return when (this) {
            PayChannel.aliPay -> PaymentPlatform.ALI
            PayChannel.wechatPay -> PaymentPlatform.WECHAT
        }
    }

    /**
     * 执行支付流程
     * @param productList 商品列表
     * @param payChannel 支付渠道
     * @param orderType 订单类型
     */
    suspend fun executePayAndCollect(
        productList: List<ProductReq>,
        payChannel: PayChannel,
        orderType: Int
    ) {
        // Emitted first so the UI can show progress; with no collector yet it is dropped.
        _paymentState.emit(PaymentResult.Processing)
        //创建订单
        val resultByCreateOrder = userRepo.createOrder(productList, orderType)
        // Only the four error variants emit here; any other result falls to else and is checked
        // after the when.
        when (resultByCreateOrder) {
            is ApiResult.BusinessError -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByCreateOrder.code,
                        resultByCreateOrder.message,
                        PaymentFailType.CreateOrder
                    )
                )
            }

            is ApiResult.Error -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByCreateOrder.code,
                        resultByCreateOrder.message,
                        PaymentFailType.CreateOrder
                    )
                )
            }

            is ApiResult.TokenError -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByCreateOrder.code,
                        resultByCreateOrder.message,
                        PaymentFailType.CreateOrder
                    )
                )
            }

            is ApiResult.Exception -> {
                // An Exception carries no server code, so -1 is used with the throwable's message,
                // or an empty string when it has none.
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        -1,
                        resultByCreateOrder.e.message ?: "",
                        PaymentFailType.CreateOrder
                    )
                )
            }

            else -> Unit
        }
        // The when above already emitted a Failure for the error variants; the isSuccess check
        // here only logs and returns, so it emits nothing itself.
        val createOrderResponse = resultByCreateOrder.getOrNull()
        val createOrderResp = createOrderResponse?.data
        if (!createOrderResponse.isSuccess()) {
            Logger.e("支付-创建订单失败")
            return
        } else if (createOrderResp == null) {
            _paymentState.emit(
                PaymentResult.Failure(
                    payChannel.toPlatform(), -1, "Payment exception: 创建订单结果为空", PaymentFailType.CreateOrder
                )
            )
            return
        }

        //获取三方支付信息
        val resultByLoaderPayData = userRepo.loadPay(createOrderResp.id, payChannel)
        // Same mapping as for order creation, but tagged LoadOrder.
        when (resultByLoaderPayData) {
            is ApiResult.BusinessError -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByLoaderPayData.code,
                        resultByLoaderPayData.message,
                        PaymentFailType.LoadOrder
                    )
                )
            }

            is ApiResult.Error -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByLoaderPayData.code,
                        resultByLoaderPayData.message,
                        PaymentFailType.LoadOrder
                    )
                )
            }

            is ApiResult.TokenError -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        resultByLoaderPayData.code,
                        resultByLoaderPayData.message,
                        PaymentFailType.LoadOrder
                    )
                )
            }

            is ApiResult.Exception -> {
                _paymentState.emit(
                    PaymentResult.Failure(
                        payChannel.toPlatform(),
                        -1,
                        resultByLoaderPayData.e.message ?: "",
                        PaymentFailType.LoadOrder
                    )
                )
            }

            else -> Unit
        }
        val loadPayResponse = resultByLoaderPayData.getOrNull()
        val loadPayDataResp = loadPayResponse?.data
        // sn is the serial polled after the SDK succeeds and payParams is the raw string for the
        // SDK; the response, its data, sn and payParams must all be present to go on.
        val sn = loadPayDataResp?.paySn
        val payParams = loadPayDataResp?.data
        if (loadPayResponse.isSuccess().not()) {
            Logger.e("支付-拉取支付信息失败")
            return
        } else if (loadPayDataResp == null || sn == null || payParams == null) {
            _paymentState.emit(
                PaymentResult.Failure(
                    payChannel.toPlatform(), -1, "Payment exception: 拉取支付信息结果为空", PaymentFailType.LoadOrder
                )
            )
            return
        }

        //填充三方支付字段
        val paymentParam: PaymentParam? = try {
            // Alipay takes payParams as is; for WeChat, payParams is parsed as JSON into
            // WxParamModel and any missing field becomes an empty string instead of stopping the
            // build.
            when (payChannel) {
                PayChannel.aliPay -> {
                    PaymentParam.AliPayParam(payParams)
                }

                PayChannel.wechatPay -> {
                    val wxModel = gson.fromJson(payParams, WxParamModel::class.java)
                    PaymentParam.WechatPayParam(
                        appId = wxModel.appId ?: "",
                        partnerId = wxModel.partnerId ?: "",
                        prepayId = wxModel.prepayId ?: "",
                        nonceStr = wxModel.nonceStr ?: "",
                        timeStamp = wxModel.timestamp ?: "",
                        packageValue = wxModel.packageVal ?: "",
                        sign = wxModel.sign ?: "",
                        signType = wxModel.signType ?: ""
                    )
                }
            }
        } catch (e: Exception) {
            // Any exception while building, such as Gson rejecting malformed JSON or a null parsed
            // model, becomes a Failure tagged JumpThirdParty.
            _paymentState.emit(
                PaymentResult.Failure(
                    payChannel.toPlatform(),
                    -1,
                    "Payment exception: 组装第三方支付信息失败",
                    PaymentFailType.JumpThirdParty
                )
            )
            Logger.e("支付-填充支付字段失败")
            // Returning null makes the check below end the call.
            null
        }

        // Both branches build a non-null param, so null only follows the catch; this check emits
        // one more Failure and returns.
        if (paymentParam == null) {
            _paymentState.emit(
                PaymentResult.Failure(
                    payChannel.toPlatform(), -1, "Payment exception: 组装第三方支付信息为空", PaymentFailType.JumpThirdParty
                )
            )
            return
        }
        //完成支付准备工作，接下来发起常规支付请求
        _paymentState.emit(PaymentResult.CreateOrderFinished)

        //1.发起支付
        val paymentFlow = PaymentManager.pay(paymentParam)
        // collect suspends until the PaymentManager flow completes, so executePayAndCollect
        // returns only after the SDK step and any polling are done.
        paymentFlow.collect {
            when (it) {
                //1.1 当第三方支付成功时，再通过自家接口轮询，判断后续支付结果
                is PaymentResult.ThirdPartySuccess -> {
                    // Forwarded at once so the UI learns the SDK step passed before the server
                    // confirms it.
                    _paymentState.emit(it)

                    // Stays this unknown Failure when attempt 5 gets a response that fails
                    // isSuccess without being one of the four error variants, since no branch then
                    // replaces it.
                    var finalResult: PaymentResult = PaymentResult.Failure(
                        payChannel.toPlatform(), -1, "unknown", PaymentFailType.S2SReason
                    )

                    //2.基础支付服务成功后， 轮询服务器，是否收到支付回调
                    val maxRetry = 5
                    // Up to 5 requests with a 2000 ms wait between them and none after the last,
                    // so the longest idle time is 4 × 2000 = 8000 ms plus request time.
                    val retryInterval = 2000L
                    var retry = 0
                    while (retry < maxRetry) {
                        // Incremented before use, so retry runs 1 to 5 and isLastRetry is true
                        // only on attempt 5.
                        retry++
                        val isLastRetry = retry == maxRetry
                        // Polls by sn, the pay serial from loadPay, not by the order id.
                        val resultByOrderPayStatus = userRepo.getOrderPayStatus(sn)
                        // Error results on attempts 1 to 4 are ignored so the loop just tries
                        // again; only attempt 5 turns them into finalResult.
                        when (resultByOrderPayStatus) {
                            is ApiResult.BusinessError -> {
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        resultByOrderPayStatus.code,
                                        resultByOrderPayStatus.message,
                                        PaymentFailType.S2SReason
                                    )
                                }
                            }

                            is ApiResult.Error -> {
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        resultByOrderPayStatus.code,
                                        resultByOrderPayStatus.message,
                                        PaymentFailType.S2SReason
                                    )
                                }
                            }

                            is ApiResult.TokenError -> {
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        resultByOrderPayStatus.code,
                                        resultByOrderPayStatus.message,
                                        PaymentFailType.S2SReason
                                    )
                                }
                            }

                            is ApiResult.Exception -> {
                                val message = resultByOrderPayStatus.e.message ?: ""
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        -1,
                                        message,
                                        PaymentFailType.S2SReason
                                    )
                                }
                            }

                            else -> Unit
                        }
                        // A failed request, empty data or payStatus other than 1 is logged with
                        // the attempt number and leads to another attempt until the fifth.
                        val orderPayStatusResponse = resultByOrderPayStatus.getOrNull()
                        if (orderPayStatusResponse.isSuccess().not()) {
                            Logger.e("支付-第${retry}次获取支付结果请求失败")
                        } else {
                            val orderPayStatusResp = orderPayStatusResponse?.data
                            if (orderPayStatusResp == null) {
                                Logger.e("支付-第${retry}次获取支付内容为空")
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        -1,
                                        "Payment exception: 支付结果为空",
                                        PaymentFailType.S2SReason
                                    )
                                }
                            } else if (orderPayStatusResp.payStatus != 1) {
                                // Any payStatus other than 1 counts as not paid, including values
                                // the server may add later.
                                Logger.e("支付-第${retry}次获取支付结果为未支付或其他错误")
                                if (isLastRetry) {
                                    finalResult = PaymentResult.Failure(
                                        payChannel.toPlatform(),
                                        -1,
                                        "Payment exception: 未支付或其他错误",
                                        PaymentFailType.S2SReason
                                    )
                                }
                            } else {//支付状态==1 完美完成
                                Logger.e("支付-第${retry}次获取支付结果为支付成功")
                                // Example: attempts 1 and 2 return payStatus 0 and attempt 3
                                // returns 1, so Success is set after two 2000 ms waits and break
                                // skips attempts 4 and 5.
                                finalResult = PaymentResult.Success(payChannel.toPlatform(), "")
                                break
                            }
                        }

                        // Skipping the wait on attempt 5 lets finalResult go out without an idle
                        // pause.
                        if (!isLastRetry) {
                            delay(retryInterval)
                        }
                    }
                    // Emitted once per ThirdPartySuccess, after polling has ended by success or by
                    // running out of attempts.
                    _paymentState.emit(finalResult)
                }

                else -> {
                    // Every other result from PaymentManager is forwarded unchanged, with no
                    // polling.
                    _paymentState.emit(it)
                }
            }
        }
    }
}
