/*
 * Builds the design system's buttons on top of Material 3 Button and TextButton. The core
 * AppButton works out minimum size and padding from explicit arguments first, then the ButtonSize,
 * then Material defaults. It asks createButtonConfig for colors and border, then draws a
 * TextButton for the TEXT variant and a Button for every other variant. The text overload, the
 * Button wrapper, VerificationCodeButton and AppProgressButton each build a content lambda and
 * hand it to that core AppButton, either directly or through the text overload. While loading, the
 * core shows a supplied indicator or a default spinner instead of the content and ignores clicks.
 */
package com.syverio.designsys.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.syverio.common.util.isDark
import com.syverio.common.util.next
import com.syverio.designsys.text.AppText
import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppShape
import com.syverio.designsys.theme.AppTextStyle
import unnamed.AppCountDownState
import unnamed.AppCountDownUiState

/**
 * Computes the colors, border and padding that AppButton passes to Material. A non-null color
 * overrides both type.color and type.border, so an overridden button uses one color for its fill
 * or text and for its border. The padding is returned exactly as it was given.
 */
@Composable
fun createButtonConfig(
    type: ButtonType,
    variant: ButtonVariant,
    color: Color?,
    thinBorder: Boolean,
    enabled: Boolean,
    contentPadding: PaddingValues,
    border: BorderStroke?
): ButtonConfig {
    // 基础颜色
    val baseColor = color ?: type.color
    // The border color is taken from type.border, not from type.color, unless a color override is
    // given.
    val borderColor = color ?: type.border

    // 背景色和文本颜色
    val (backgroundColor, contentColor) = when (variant) {
        // Only FILLED paints a background. Its content is white when isDark reports true for the
        // base color, otherwise AppColor.Neutral.title. OUTLINED and TEXT use a transparent
        // container and color their content with the base color itself when it is dark.
        ButtonVariant.FILLED -> baseColor to (
            if (baseColor.isDark) Color.White else AppColor.Neutral.title
        )
        else -> Color.Transparent to (
            if (baseColor.isDark) baseColor else AppColor.Neutral.title
        )
    }

    // 边框处理
    val borderStyle = when {
        // TEXT is checked first, so a TEXT button never gets a border, even when a custom border
        // is passed.
        variant == ButtonVariant.TEXT -> null
        // A custom border applies to FILLED and OUTLINED as given. The enabled flag does not
        // change it.
        border != null -> border
        // The default outline is .3.dp wide with thinBorder and 1.dp without it. When the button
        // is disabled, its color goes through next(.5). A FILLED button with no custom border
        // falls to the else branch and has no border.
        variant == ButtonVariant.OUTLINED -> BorderStroke(
            if (thinBorder) .3f.dp else 1.dp,
            borderColor.takeIf { enabled } ?: borderColor.next(.5)
        )
        else -> null
    }

    // The border is null for TEXT, and for FILLED unless a custom one was given.
    return ButtonConfig(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        border = borderStyle,
        contentPadding = contentPadding
    )
}


/**
 * Default loading spinner. It takes LocalContentColor, so it matches the text color the
 * surrounding button provides.
 */
@Composable
fun LoadingIndicator(size: Dp) {
    CircularProgressIndicator(
        modifier = Modifier.size(size),
        color = LocalContentColor.current,
        strokeWidth = 2.dp,
        strokeCap = StrokeCap.Round
    )
}

/**
 * Loading content used when AppButton's text overload gets a loadingText: a spinner followed by
 * the loading text.
 */
@Composable
fun LoadingWithText(
    text: String,
    fontSize: TextUnit,
    iconSize: Dp,
    textStyle: TextStyle? = null
) {
    // The 8.dp spacer here matches the gap TextContent leaves around its icons.
    Row(verticalAlignment = Alignment.CenterVertically) {
        LoadingIndicator(iconSize)
        Spacer(modifier = Modifier.width(8.dp))
        AppText(
            text = text,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            style = textStyle ?: TextStyle.Default
        )
    }
}

/**
 * Standard text content: optional icons on either side of the label, each separated from it by
 * 8.dp of padding.
 */
@Composable
fun TextContent(
    text: String,
    leadingIcon: @Composable (() -> Unit)?,
    trailingIcon: @Composable (() -> Unit)?,
    fontSize: TextUnit,
    style: TextStyle?
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // An icon's padding Box is added only when that icon exists, so a label with no icons gets
        // no extra gap.
        if (leadingIcon != null) {
            Box(modifier = Modifier.padding(end = 8.dp)) { leadingIcon() }
        }
        Text(
            text = text,
            fontSize = fontSize,
            textAlign = TextAlign.Center,
            style = style ?: TextStyle.Default
        )
        if (trailingIcon != null) {
            Box(modifier = Modifier.padding(start = 8.dp)) { trailingIcon() }
        }
    }
}


/**
 * AppButton - A customizable button component with various styles and states
 *
 * @param modifier - [Modifier] for the button
 * @param type - [ButtonType] defining the button color scheme
 * @param size - [ButtonSize] defining dimensions
 * @param variant - [ButtonVariant] defining the button style (FILLED, OUTLINED, TEXT)
 * @param shape - Shape of the button, defaults to [AppShape.RC.v4]
 * @param color - Override the default color from ButtonType
 * @param enabled - Whether the button is interactive
 * @param loading - Shows loading indicator when true
 * @param thinBorder - Whether to use a thinner border for the outlined variant
 * @param minHeight - Override minimum height from ButtonSize
 * @param minWidth - Override minimum width from ButtonSize
 * @param contentPadding - Override content padding from ButtonSize
 * @param border - Custom border style
 * @param elevation - Button elevation
 * @param onClick - Click handler
 * @param content - Button content
 */
@Composable
fun AppButton(
    modifier: Modifier = Modifier,
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize? = null,
    variant: ButtonVariant = ButtonVariant.FILLED,
    shape: Shape = AppShape.RC.v4,
    color: Color? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingIndicator: (@Composable () -> Unit)? = null,
    thinBorder: Boolean = false,
    minHeight: Dp? = null,
    minWidth: Dp? = null,
    contentPadding: PaddingValues? = null,
    border: BorderStroke? = null,
    elevation: ButtonElevation? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Each dimension is resolved in the same order: explicit argument, then the ButtonSize field,
    // then the Material default. Each one is resolved separately, so minHeight alone can override
    // a size that still supplies width and padding.
    val resolvedMinHeight = minHeight ?: size?.height ?: ButtonDefaults.MinHeight
    val resolvedMinWidth = minWidth ?: size?.minWidth ?: ButtonDefaults.MinWidth
    val resolvedPadding = contentPadding ?: size?.paddingValues ?: ButtonDefaults.ContentPadding

    // The resolved padding goes into the config, so config.contentPadding already includes any
    // override.
    val config = createButtonConfig(
        type = type,
        variant = variant,
        color = color,
        thinBorder = thinBorder,
        enabled = enabled,
        contentPadding = resolvedPadding,
        border = border
    )

    // defaultMinSize only sets a floor. A size constraint in the caller's modifier still takes
    // priority.
    val sizeModifier = Modifier.defaultMinSize(
        minWidth = resolvedMinWidth,
        minHeight = resolvedMinHeight
    )

    // The caller's modifier comes first, then the minimum size.
    val modifiers = modifier.then(sizeModifier)

    val buttonContent = @Composable {
        // While loading, the real content is not composed at all. The default spinner is half the
        // resolved minimum height, so a 40.dp minimum gives a 20.dp spinner.
        if (loading) {
            loadingIndicator?.invoke() ?: LoadingIndicator(resolvedMinHeight * 0.5f)
        } else {
            content()
        }
    }

    when (variant) {
        // The TEXT variant uses TextButton. It has no elevation or border parameter here, which
        // matches the null border createButtonConfig returns for TEXT.
        ButtonVariant.TEXT -> TextButton(
            onClick = { if (enabled && !loading) onClick() },
            modifier = modifiers,
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.textButtonColors(
                containerColor = config.backgroundColor,
                contentColor = config.contentColor,
                disabledContainerColor = config.backgroundColor,
                disabledContentColor = config.contentColor.next(.5)
            ),
            contentPadding = config.contentPadding,
            interactionSource = interactionSource,
            content = { buttonContent() }
        )

        else -> Button(
            onClick = { if (!loading) onClick() },
            modifier = modifiers,
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = config.backgroundColor,
                contentColor = config.contentColor,
                disabledContainerColor = config.backgroundColor.next(.5),
                disabledContentColor = config.contentColor.next(.5)
            ),
            elevation = elevation,
            border = config.border,
            contentPadding = config.contentPadding,
            interactionSource = interactionSource,
            content = { buttonContent() }
        )
    }
}


/**
 * Text overload. It builds the label content, plus a loading indicator only when loadingText is
 * given, and passes the rest to the core AppButton.
 */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize? = null,
    variant: ButtonVariant = ButtonVariant.FILLED,
    shape: Shape = AppShape.RC.v4,
    color: Color? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    loadingText: String?=null,
    thinBorder: Boolean = false,
    textSize: TextUnit?=null,
    minHeight: Dp? = null,
    minWidth: Dp? = null,
    textStyle: TextStyle?=null,
    contentPadding: PaddingValues? = null,
    border: BorderStroke? = null,
    elevation: ButtonElevation? = null,
    onClick: () -> Unit
) {
    // Text size falls back from the explicit textSize to size.textSize, then to the app's default
    // normal font size.
    val resolvedTextSize = textSize?:size?.textSize?: AppTextStyle.normal.white.default.fontSize
    // The icon size is the text size's numeric value taken as dp and scaled by 1.2, so 14.sp text
    // gives a 16.8.dp spinner.
    val iconSize = resolvedTextSize.value.dp * 1.2f

    // With no loadingText, this stays null and the core AppButton falls back to its spinner sized
    // from the minimum height.
    val loadingIndicator = loadingText?.let {
        @Composable {
            LoadingWithText(
                text = it,
                fontSize = resolvedTextSize,
                iconSize = iconSize,
                textStyle = textStyle
            )
        }
    }


    // The textStyle is shared by the label and the loading text, so both render the same way.
    val content = @Composable {
        TextContent(
            text = text,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            fontSize = resolvedTextSize,
            style = textStyle
        )
    }

    AppButton(
        modifier = modifier,
        type = type,
        size = size,
        variant = variant,
        shape = shape,
        color = color,
        enabled = enabled,
        loading = loading,
        loadingIndicator = loadingIndicator,
        thinBorder = thinBorder,
        minHeight = minHeight,
        minWidth = minWidth,
        contentPadding = contentPadding,
        border = border,
        elevation = elevation,
        onClick = onClick,
        content = content
    )
}

/**
 * Boolean-flag wrapper over AppButton's text overload. outlined picks OUTLINED or FILLED, disabled
 * is inverted into enabled, and content becomes the leading icon. Unlike AppButton, it defaults to
 * ButtonType.DEFAULT and ButtonSize.NORMAL.
 */
@Composable
fun Button(
    text: String,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null,
    type: ButtonType = ButtonType.DEFAULT,
    size: ButtonSize = ButtonSize.NORMAL,
    outlined: Boolean = false,
    thinBorder: Boolean = false,
    disabled: Boolean = false,
    loading: Boolean = false,
    shape: RoundedCornerShape = AppShape.RC.v4,
    color: Color?=null,
    onClick: () -> Unit
)= AppButton(
    modifier = modifier,
    type = type,
    size = size,
    variant = if (outlined) ButtonVariant.OUTLINED else ButtonVariant.FILLED,
    shape = shape,
    enabled = !disabled,
    thinBorder = thinBorder,
    loading = loading,
    onClick = onClick,
    text = text,
    leadingIcon = content,
    color = color,

    )

/**
 * Button for requesting a verification code, driven by a countdown uiState. It never enters the
 * loading state and exposes no color override.
 */
@Composable
fun VerificationCodeButton(
    uiState: AppCountDownUiState,
    modifier: Modifier = Modifier,
    text:String = "获取验证码",
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize? = null,
    variant: ButtonVariant = ButtonVariant.FILLED,
    shape: Shape = AppShape.RC.v4,
    errorType: ButtonType = ButtonType.DANGER,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    textSize: TextUnit?=null,
    minHeight: Dp? = null,
    minWidth: Dp? = null,
    textStyle: TextStyle?=null,
    onClick: () -> Unit
) {

    // This shadows the type parameter. In the Error state, errorType replaces it for the whole
    // button.
    val type = if(uiState.state is AppCountDownState.Error)errorType else type
    // The button is disabled only while the countdown is Running. The label uses uiState.text when
    // it is non-empty, otherwise the default text.
    AppButton(
        modifier = modifier,
        type = type,
        size = size,
        variant = variant,
        shape = shape,
        enabled = uiState.state !is AppCountDownState.Running,
        onClick = onClick,
        text = uiState.text.takeIf { it.isNotEmpty() }?:text,
        leadingIcon = leadingIcon,
        trailingIcon=trailingIcon,
        textSize = textSize,
        minHeight = minHeight,
        minWidth = minWidth,
        textStyle = textStyle
    )
}


/**
 * Button that shows a determinate progress ring between the optional icons and the label. It never
 * sets loading, so clicks are still handled while progress is shown.
 */
@Composable
fun AppProgressButton(
    text: String,
    progress: Float,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    type: ButtonType = ButtonType.PRIMARY,
    size: ButtonSize? = null,
    variant: ButtonVariant = ButtonVariant.FILLED,
    shape: Shape = AppShape.RC.v4,
    color: Color? = null,
    enabled: Boolean = true,
    thinBorder: Boolean = false,
    textSize: TextUnit?=null,
    minHeight: Dp? = null,
    minWidth: Dp? = null,
    textStyle: TextStyle?=null,
    onClick: () -> Unit
) {
    // Text and icon sizes are resolved the same way as in AppButton's text overload, and the ring
    // uses the 1.2-scaled icon size.
    val resolvedTextSize = textSize?:size?.textSize?: AppTextStyle.normal.white.default.fontSize
    val iconSize = resolvedTextSize.value.dp * 1.2f
    val progressContent = @Composable {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (leadingIcon != null) {
                Box(modifier = Modifier.padding(end = 8.dp)) { leadingIcon() }
            }
            // The progress lambda reads the progress value captured at this composition, so the
            // ring updates when the caller recomposes with a new value.
            CircularProgressIndicator(
                progress = { progress },
                modifier = Modifier.size(iconSize),
                color = LocalContentColor.current,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
            Spacer(modifier = Modifier.width(8.dp))
            AppText(
                text= text,
                fontSize = resolvedTextSize,
                textAlign = TextAlign.Center,
                style = textStyle ?: TextStyle.Default
            )

            if (trailingIcon != null) {
                Box(modifier = Modifier.padding(start = 8.dp)) { trailingIcon() }
            }
        }
    }

    // This calls the core AppButton directly, so textStyle affects only the label inside
    // progressContent, and no border or elevation override is passed.
    return AppButton(
        modifier = modifier,
        type = type,
        size = size,
        variant = variant,
        shape = shape,
        color = color,
        enabled = enabled,
        loading = false,
        thinBorder = thinBorder,
        minHeight = minHeight,
        minWidth = minWidth,
        onClick = onClick,
        content = progressContent
    )
}
