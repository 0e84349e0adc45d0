package com.syverio.profile.ui.profileedit

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class ProfileEditContract {

    sealed class UiIntent : IUiIntent {

        data class UpdateNickName(val name: String) : UiIntent()

        /**
         * The Uri is nullable, so Save can be sent without one.
         */
        data class Save(val uri: Uri?) : UiIntent()

    }

    /**
     * isNameValid reads updateNickName, not inputNickName, and counts code points, so a single
     * surrogate-pair emoji counts as one character.
     */
    data class UiState(
        val inputNickName :String ="",
        val headUrl:String="",
        val updateNickName: String="",
        val uploadHeadUrl:String=""
    ):IUiState {

        /**
         * 判断姓名是否有效
         */
        fun isNameValid(): Boolean=updateNickName.codePointCount(0, updateNickName.length)>=2

    }


    sealed class UiEffect: IUiEffect {

        data object OnSaveSuccess : UiEffect()

    }

}
