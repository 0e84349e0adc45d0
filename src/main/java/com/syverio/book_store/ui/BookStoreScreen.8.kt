package com.syverio.book_store.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.syverio.model.book.BookResp
import com.syverio.businessui.R

@Preview
@Composable
private fun SearchBarPreview() {
    SearchBar({}, {}, {})
}

@Preview
@Composable
private fun RankingContentPreview() {
    // Six identical placeholder books fill the ranking list without real data.
    val list = List(6) {
        BookResp(title = "标题", desc = "描述")
    }
    RankingContent(list, {}, {})
}

@Preview
@Composable
private fun RecommendLabelItemPreview() {
    // Both selection states share one Row so their styles can be compared side by side.
    Row {
        RecommendLabelItem("选中标签", true, {})
        RecommendLabelItem("未选标签", false, {})
    }
}

@Preview
@Composable
private fun ForceInsertDialogPreview() {
    ForceInsertDialog("", {}, {})
}

@Preview
@Composable
private fun NewUserAwardDialogPreview() {
    NewUserAwardDialog(onClick = {}, onDismissRequest = {})
}

@Preview
@Composable
private fun NewUserAwardGotDialogPreview() {
    // The dialog text joins two string resources; only the first takes an argument.
    val description = stringResource(R.string.new_user_award_content_1, 7) + stringResource(R.string.new_user_award_content_2)
    NewUserAwardGotDialog(description = description, onClick = {}, onDismissRequest = {})
}
