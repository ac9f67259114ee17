// Shared by the login pages: the query parameters the app opens them with, and a form post to a
// login server whose JSON answer goes to done when its result is "ok"; else its message shows.
var query = new URLSearchParams(location.search);

function field(id) {
  return document.getElementById(id);
}

function post(url, fields, done) {
  fetch(url, {method: "POST", body: new URLSearchParams(fields)})
    .then(function (response) { return response.json(); })
    .then(function (answer) {
      if (answer.result == "ok") {
        done(answer);
      } else {
        alert(answer.message);
      }
    })
    .catch(function () { alert("The server cannot be reached. Please try again later."); });
}
