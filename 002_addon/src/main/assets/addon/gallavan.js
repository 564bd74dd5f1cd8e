// The add-on's helper script, injected into a shop's product page. It hands the page's title to the add-on
// (ExtensionJavascriptInvokeHandler, reached through the browser as ExtensionJavascriptUCAddonInvoke) and shows
// the answer in a bar at the top of the page.
(function () {
    var bridge = window.ExtensionJavascriptUCAddonInvoke;
    if (!bridge || document.getElementById('gallavan-helper')) {
        return;
    }
    var answer = JSON.parse(bridge.invoke('getName', JSON.stringify({text: document.title})) || '{}');
    var bar = document.createElement('div');
    bar.id = 'gallavan-helper';
    bar.style.cssText = 'position:fixed;top:0;left:0;right:0;padding:8px;background:#2e7d32;color:#fff;z-index:99999';
    bar.textContent = answer.name ? 'GallaVan: ' + answer.name : 'GallaVan';
    document.body.appendChild(bar);
})();
