/*
 * Shows a grid of image Uris that belong to the caller, and lets the user add images through the
 * Matisse picker or remove them. Every change is reported as a new list through onImagesSelected,
 * and the list itself is never stored here. MatisseImageSelector connects the storage permission,
 * the picker launcher and deletion to ImageSelectionGrid. CircularAddButton and DefaultImageItem
 * are ready-made tiles whose signatures fit the addContent and imageContent slots. Adding follows
 * a fixed order: without permission a confirm dialog appears, and only its next step requests the
 * permission or opens settings; with permission and room left, a click launches Matisse and its
 * result is merged back.
 */
package com.syverio.businessui.imgpicker

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.syverio.businessui.permission.AppPermissionConfirmDialog
import com.syverio.businessui.permission.AppPermissionContent
import com.syverio.design.permission.PermissionExtensions
import github.leavesczy.matisse.CaptureStrategy
import github.leavesczy.matisse.Coil3ImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MatisseContract
import github.leavesczy.matisse.MediaFilter
import github.leavesczy.matisse.MediaType

/**
 * 基于 Matisse 的图片选择器，支持多选、动态布局与自定义内容
 *
 * @param selectedImages 当前已选择的图片 Uri 列表（由外部维护）
 * @param maxSelectable 最大允许选择数量（包含已选）
 * @param modifier 附加到网格容器上的修饰符
 * @param fastSelect 是否启用快速选择（影响 Matisse 的行为）
 * @param mediaType 选择的媒体类型过滤（图片/视频/全部）
 * @param singleMediaType 是否限制为单一媒体类型
 * @param mediaFilter 媒体过滤器（扩展过滤条件）
 * @param captureStrategy 拍摄策略
 * @param onImagesSelected 结果回调（返回最新已选中列表）
 * @param columns 网格列数
 * @param addContent 自定义“添加”按钮内容（可选）
 * @param imageContent 自定义单图展示内容（可选，内部应包含删除入口）
 */
@Composable
fun MatisseImageSelector(
    selectedImages: List<Uri>,
    maxSelectable: Int,
    modifier: Modifier = Modifier,
    fastSelect: Boolean = false,
    mediaType: MediaType = MediaType.ImageOnly,
    singleMediaType: Boolean = false,
    mediaFilter: MediaFilter? = null,
    captureStrategy: CaptureStrategy? = null,
    onImagesSelected: (List<Uri>) -> Unit,
    columns: Int = 3,
    addContent: (@Composable () -> Unit)? = null,
    imageContent: (@Composable (Uri, () -> Unit) -> Unit)? = null
) {
    // 权限弹窗显示状态
    var showPermissionDialog by rememberSaveable { mutableStateOf(false) }

    // fastSelect 根据业务约束仅允许单选
    val finalMaxSelectable = if (fastSelect) 1 else maxSelectable

    // Matisse 结果处理器
    val imagePicker = rememberLauncherForActivityResult(
        contract = MatisseContract()
    ) { mediaResources ->
        if (!mediaResources.isNullOrEmpty()) {
            // 增量合并
            val merged = selectedImages.toMutableList()
            // Only Uris missing from the caller's current list are appended, and appending stops
            // once the merged list reaches maxSelectable; for example, with a max of 9, 7 already
            // selected and 3 new picks, only the first 2 picks in result order are kept.
            mediaResources.forEach { res ->
                if (res.uri !in selectedImages && merged.size < maxSelectable) {
                    merged.add(res.uri)
                }
            }
            // Reached only for a non-empty result, so a null or empty result from the picker
            // leaves the caller's list untouched.
            onImagesSelected(merged)
        }
    }

    // The onResult callback does nothing; the grant state is read from permissionController each
    // time the add or dialog handlers run.
    PermissionExtensions.ManualStoragePermission(
        mediaTypes = setOf(com.syverio.design.permission.MediaType.IMAGES),
        onResult = { }
    ) { permissionController ->
        // 添加按钮点击逻辑：仅在达到上限时禁用
        val canAdd = selectedImages.size < maxSelectable

        // Without permission a click only opens the explanation dialog; with permission it
        // launches the picker when below the limit and otherwise does nothing.
        val onAddClick = {
            if (!permissionController.isGranted) {
                showPermissionDialog = true
            } else {
                // With fastSelect on, finalMaxSelectable is 1, so the picker takes a single item
                // even when more slots remain.
                if (canAdd) {
                    val imageEngine = Coil3ImageEngine()
                    // Matisse is limited to the remaining slots, maxSelectable minus the current
                    // count, and to finalMaxSelectable at most. For example, a max of 9 with 4
                    // selected lets the picker take 5.
                    imagePicker.launch(
                        Matisse(
                            maxSelectable = minOf(finalMaxSelectable, maxSelectable - selectedImages.size),
                            imageEngine = imageEngine,
                            fastSelect = fastSelect,
                            mediaType = mediaType,
                            singleMediaType = singleMediaType,
                            mediaFilter = mediaFilter,
                            captureStrategy = captureStrategy
                        )
                    )
                }
            }
        }

        // Removes every entry equal to the given Uri and hands the shorter list back;
        // selectedImages is not changed here, so the grid only updates once the caller passes the
        // new list in.
        val onDeleteImage = { uriToDelete: Uri ->
            val next = selectedImages.filter { it != uriToDelete }
            onImagesSelected(next)
        }

        // 渲染 UI 网格
        ImageSelectionGrid(
            selectedImages = selectedImages,
            maxSelectable = maxSelectable,
            onAddClick = onAddClick,
            onDeleteImage = onDeleteImage,
            modifier = modifier,
            columns = columns,
            addContent = addContent,
            imageContent = imageContent
        )

        // The flag is kept with rememberSaveable, so an open dialog is shown again after the
        // activity is recreated.
        if (showPermissionDialog) {
            AppPermissionConfirmDialog(
                describe = AppPermissionContent.ChooseImage,
                onNextStep = {
                    showPermissionDialog = false
                    if (!permissionController.isGranted) {
                        // The dialog is closed before either call; the system request happens only
                        // if the permission is still missing, and if it has been granted in the
                        // meantime the settings page is opened instead.
                        permissionController.requestPermission()
                    } else {
                        permissionController.openSettings()
                    }
                },
                onDismiss = { showPermissionDialog = false }
            )
        }
    }
}

/**
 * 商业化高颜值添加按钮 (Showcase Style)
 */
@Composable
fun CircularAddButton() {
    // Modifier order matters here: the square from aspectRatio is padded by 4dp and then clipped
    // to a circle, so the primary fill and the faint 2dp ring that follow are both drawn inside
    // that circle.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(4.dp)
            .clip(CircleShape)
            .background(
                MaterialTheme.colorScheme.primary
            )
            .border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.2f),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // The 32dp icon is centred by the Box's contentAlignment and tinted onPrimary to stand out
        // against the primary fill.
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "添加照片",
            modifier = Modifier.size(32.dp),
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
}

/**
 * 默认图片展示项，包含“删除”按钮
 */
@Composable
fun DefaultImageItem(
    imageUri: Uri,
    onDelete: () -> Unit
) {
    // The tile is square, and the same 12dp rounded shape is used for clipping and for the border
    // so that the image corners and the outline line up.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = 2.dp,
                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val context = LocalContext.current

        // The request loads the Uri through Coil with a crossfade once the image arrives, using
        // the context taken from the composition.
        val imageRequest = ImageRequest.Builder(context)
            .data(imageUri)
            .crossfade(true)
            .build()

        // Crop scaling fills the square tile and cuts off whatever part of the image falls outside
        // it.
        coil3.compose.AsyncImage(
            model = imageRequest,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // 删除按钮 (右下角)
        IconButton(
            onClick = onDelete,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp)
                .size(36.dp)
                .background(
                    color = MaterialTheme.colorScheme.errorContainer,
                    shape = CircleShape
                )
        ) {
            // The 20dp icon sits centred in the 36dp errorContainer circle, which the button draws
            // 8dp in from the bottom-right corner because padding is applied before size.
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "删除图片",
                modifier = Modifier.size(20.dp),
                tint = MaterialTheme.colorScheme.onErrorContainer
            )
        }
    }
}
