// { "framework": "Vue" }
!function () {
  var page = {
    render: function (h) {
      return h('div', { staticClass: 'page' }, [h('text', { staticClass: 'title' }, ['频道'])]);
    }
  };
  new Vue({ el: '#root', render: function (h) { return h(page); } });
}();
