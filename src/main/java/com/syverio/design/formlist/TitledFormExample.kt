/*
 * Builds a sample form that shows each kind of TitledForm row: a text field, an email field, a
 * text area, a switch, a select and a read-only status line. Each editable row gets its current
 * value from a remembered state holder and writes edits back through its callback. Writing to the
 * state causes recomposition, which redraws that row with the new value. The preview function
 * places the same form inside the app theme.
 */
package com.syverio.design.formlist

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.syverio.design.theme.MainAppTheme

/**
 * Example usage of TitledForm
 */

// Example with input fields
@Composable
fun TitledFormExample() {
    // Plain remember keeps these values across recompositions, but they reset when this composable
    // leaves the composition or its activity is recreated, as on rotation.
    val username = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val notifications = remember { mutableStateOf(true) }
    // The initial value equals the first entry of the countries list below, so the select starts
    // with an item that exists in its list.
    val country = remember { mutableStateOf("Indonesia") }
    val bio = remember { mutableStateOf("") }

    // The padding that Scaffold passes to its content is applied to the form, so the form stays
    // clear of any space that Scaffold reserves.
    Scaffold(
        topBar = {

        }
    ) { padding ->
        TitledForm(
            modifier = Modifier.padding(padding)
        ) {
            // Text Field
            TextFieldItem(
                title = "Username",
                value = username.value,
                onValueChange = { username.value = it },
                placeholder = "Enter your username",
                leadingIcon = { Icon(Icons.Default.Person, null) },
                isRequired = true
            )

            // Email Field with trailing icon
            TextFieldItem(
                title = "Email",
                value = email.value,
                onValueChange = { email.value = it },
                placeholder = "Enter your email",
                keyboardType = KeyboardType.Email,
                leadingIcon = { Icon(Icons.Default.Email, null) },
                trailingIcon = {
                    if (email.value.isNotEmpty() && email.value.contains("@")) {
                        // This lambda reads email.value, so the check icon appears or disappears
                        // on each edit. For example, "a@b" shows the green check and "ab" shows
                        // nothing.
                        Icon(
                            Icons.Default.Check,
                            contentDescription = "Valid",
                            tint = androidx.compose.ui.graphics.Color(0xFF4CAF50)
                        )
                    }
                },
                isRequired = true,
                hint = "We'll never share your email"
            )

            // Text Area
            TextAreaItem(
                title = "Bio",
                value = bio.value,
                onValueChange = { bio.value = it },
                placeholder = "Tell us about yourself",
                isRequired = false,
                hint = "Optional field"
            )

            // Switch
            SwitchItem(
                title = "Enable Notifications",
                checked = notifications.value,
                onCheckedChange = { notifications.value = it },
                leadingIcon = { Icon(Icons.Default.Notifications, null) },
                hint = "Receive push notifications"
            )

            // Select
            val countries = listOf("Indonesia", "Malaysia", "Singapore", "Thailand")
            // The selection is stored as the chosen string itself, and onItemSelected writes that
            // string into country.
            SelectItem(
                title = "Country",
                selectedValue = country.value,
                onItemSelected = { country.value = it },
                items = countries,
                leadingIcon = { Icon(Icons.Default.LocationOn, null) },
                isRequired = true
            )

            // Status Text
            StatusTextItem(
                title = "Account Status",
                text = "Active",
                status = StatusType.SUCCESS,
                leadingIcon = { Icon(Icons.Default.AccountCircle, null) }
            )
        }
    }
}

// Preview of the example inside the app theme
@Composable
fun TitledFormExamplePreview() {
    // MainAppTheme supplies the theme values that the form's rows draw with when they are
    // previewed.
    MainAppTheme {
        TitledFormExample()
    }
}
