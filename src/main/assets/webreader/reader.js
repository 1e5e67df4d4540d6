/*
 * The web reader's page script. The app (window.WebReader, see WebReaderJsInterFace) sets the
 * style with the set* functions and shows pages with goToPage(n); the page lays the chapter out in
 * columns one screen wide and reports their total width (refreshPage the first time,
 * refreshPageForConfig after a style change). Notes are marked spans; their texts pass
 * URI-component encoded.
 */
(function () {
    var app = window.WebReader;
    var style = {fontSize: '', lineHeight: '', letterSpacing: '', paragraph: '', top: '0px', bottom: '0px', side: '16px',
        background: '', color: ''};
    var laidOut = false;
    var timer = null;
    var selected = null;

    function px(v) { return parseFloat(v) || 0; }

    function layout() {
        var b = document.body;
        var w = window.innerWidth, h = window.innerHeight, side = px(style.side);
        var s = b.style;
        s.fontSize = style.fontSize; s.lineHeight = style.lineHeight; s.letterSpacing = style.letterSpacing;
        s.color = style.color;
        document.documentElement.style.background = style.background;
        s.background = style.background;
        s.height = h + 'px';
        s.padding = style.top + ' ' + side + 'px ' + style.bottom + ' ' + side + 'px';
        s.webkitColumnWidth = s.columnWidth = (w - 2 * side) + 'px';
        s.webkitColumnGap = s.columnGap = (2 * side) + 'px';
        s.columnFill = 'auto';
        var ps = document.getElementsByTagName('p');
        for (var i = 0; i < ps.length; i++) { ps[i].style.marginBottom = style.paragraph; }
        var pages = Math.max(1, Math.ceil((document.documentElement.scrollWidth - 1) / w));
        return pages * w * (window.devicePixelRatio || 1);
    }

    function relayout() {
        if (timer) { clearTimeout(timer); }
        timer = setTimeout(function () {
            timer = null;
            var width = Math.round(layout());
            if (!app) { return; }
            if (laidOut) { app.refreshPageForConfig(width, document.URL); } else { laidOut = true; app.refreshPage(width, document.URL); }
        }, 60);
    }

    window.setFontSize = function (v) { style.fontSize = v; relayout(); };
    window.setLineHeight = function (v) { style.lineHeight = v; relayout(); };
    window.setLetterSpacing = function (v) { style.letterSpacing = v; relayout(); };
    window.setPpading = function (v) { style.paragraph = v; relayout(); };
    window.setUpadding = function (v) { style.top = v; relayout(); };
    window.setDpadding = function (v) { style.bottom = v; relayout(); };
    window.setLrpadding = function (v) { style.side = v; relayout(); };
    window.setColorStyle = function (bg, fg) { style.background = bg; style.color = fg; layout(); };
    window.goToPage = function (n) { window.scrollTo(n * window.innerWidth, 0); };
    window.clearSelection = function () { window.getSelection().removeAllRanges(); };

    /* Text nodes of the body with their character offsets. */
    function textNodes() {
        var list = [], at = 0, walker = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
        for (var n = walker.nextNode(); n; n = walker.nextNode()) { list.push({node: n, start: at}); at += n.nodeValue.length; }
        return list;
    }

    function offsetOf(container, offset) {
        var list = textNodes();
        for (var i = 0; i < list.length; i++) { if (list[i].node === container) { return list[i].start + offset; } }
        return -1;
    }

    /* Marks the characters start..end as note id. */
    function mark(start, end, id, color) {
        var list = textNodes();
        for (var i = 0; i < list.length; i++) {
            var n = list[i].node, s = list[i].start, e = s + n.nodeValue.length;
            if (e <= start || s >= end) { continue; }
            var from = Math.max(start, s) - s, to = Math.min(end, e) - s;
            var part = n.splitText(from);
            part.splitText(to - from);
            var span = document.createElement('span');
            span.className = 'wr-note';
            span.setAttribute('data-id', id);
            span.style.backgroundColor = color;
            part.parentNode.replaceChild(span, part);
            span.appendChild(part);
        }
    }

    function spans(id) { return document.querySelectorAll('span.wr-note[data-id="' + id + '"]'); }

    window.note_add = function (keywords, color) {
        var start = -1, end = -1, text = keywords;
        if (keywords) {
            start = document.body.textContent.indexOf(keywords);
            end = start + keywords.length;
        } else {
            var sel = window.getSelection();
            if (sel.rangeCount === 0 || sel.isCollapsed) { if (app) { app.showToast('请先选择文字'); } return; }
            var r = sel.getRangeAt(0);
            start = offsetOf(r.startContainer, r.startOffset);
            end = offsetOf(r.endContainer, r.endOffset);
            text = sel.toString();
            sel.removeAllRanges();
        }
        if (start < 0 || end <= start) { return; }
        var id = 'n' + new Date().getTime() + Math.floor(Math.random() * 1000);
        mark(start, end, id, color);
        var note = {keywords: text, note: '', start: start, end: end, color: color, operateId: id, richKeywords: text};
        if (app) { app.saveNote(encodeURIComponent(JSON.stringify([note]))); }
    };

    window.delNote = function (id) {
        var list = spans(id);
        for (var i = 0; i < list.length; i++) {
            var s = list[i];
            while (s.firstChild) { s.parentNode.insertBefore(s.firstChild, s); }
            s.parentNode.removeChild(s);
        }
        document.body.normalize();
    };

    window.removeNotes = function (json) {
        var list = JSON.parse(json);
        for (var i = 0; i < list.length; i++) { window.delNote(list[i].operateId); }
    };

    window.scrollToNote = function (id) {
        window.clearHighlight();
        var list = spans(id);
        for (var i = 0; i < list.length; i++) { list[i].classList.add('wr-selected'); }
        selected = id;
    };

    window.clearHighlight = function () {
        var list = document.querySelectorAll('.wr-selected');
        for (var i = 0; i < list.length; i++) { list[i].classList.remove('wr-selected'); }
        selected = null;
    };

    document.addEventListener('click', function (e) {
        var t = e.target;
        if (!app) { return; }
        if (t.tagName === 'IMG') { app.openImage(t.src); return; }
        if (t.className && t.className.indexOf('wr-note') >= 0) {
            var id = t.getAttribute('data-id');
            if (id === selected) {
                app.popNoteEdit(id);
            } else {
                var text = '', list = spans(id);
                for (var i = 0; i < list.length; i++) { text += list[i].textContent; }
                app.touchText(JSON.stringify({operateId: id, richKeywords: text}));
            }
        }
    });

    window.addEventListener('load', function () {
        layout();
        if (app) {
            try {
                var notes = JSON.parse(decodeURIComponent(app.getNoteByChapter()));
                for (var i = 0; i < notes.length; i++) { mark(notes[i].start, notes[i].end, notes[i].operateId, notes[i].color); }
            } catch (err) {
            }
            app.jsLoadFinish();
        }
        relayout();
    });
})();
